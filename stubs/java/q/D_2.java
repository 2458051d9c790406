// Stand-in for ExoPlayer's shrunk ExoPlayerImpl: a ForwardingPlayer around a real ExoPlayer built with
// the app's load control. The state restartPlayback and onDestroy work on is kept here as plain state;
// commands reach the real player, in the order sent, through the handler of the internal part k.
package q;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Pair;
import android.view.Surface;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import java.util.ArrayList;
import java.util.List;
import k0.e_2;
import k0.s_2;
import l0.C_2;

public final class D_2 extends ForwardingPlayer {
    private static final int PREPARE = 0, SET_PLAY_WHEN_READY = 1, STOP = 6, SET_MEDIA_ITEM = 17, REMOVE_MEDIA_ITEMS = 20;

    public final Internal k;
    public final ListenerSet<Player.Listener> l;
    public final List<Object> o = new ArrayList<>();
    public ShuffleOrder L = new ShuffleOrder.DefaultShuffleOrder(0);
    public final Timeline.Window a = new Timeline.Window();
    public final Timeline.Period n = new Timeline.Period();
    public int E;
    public boolean F;
    public int G;
    public Info g0 = new Info(new F0(o, L), new Id(null), Player.STATE_IDLE, 0);
    public CueGroup b0 = CueGroup.EMPTY_TIME_ZERO;
    public final Part A = new Part(), z = new Part(), h = new Part(), r = new Part();
    public final s_2 t = new s_2();
    public final C_2 i;
    public AudioTrack O;
    public Surface Q;

    public D_2(q_2 builder) {
        super(new ExoPlayer.Builder(builder.context).setLoadControl(builder.f.get()).build());
        ExoPlayer player = (ExoPlayer) getWrappedPlayer();
        k = new Internal(player);
        // The end-of-batch callback is empty, so listeners here never get onEvents;
        // ExoPlayerImpl's own list calls onEvents with the batch's flags.
        l = new ListenerSet<>(player.getApplicationLooper(), Clock.DEFAULT, (listener, flags) -> {});
        i = new C_2(new Handler(player.getApplicationLooper()));
        r.l = new C_2(new Handler(player.getApplicationLooper()));
        t.b.e.add(new e_2(r));
        // Only these four events reach l from the real player; others, such as timeline or
        // play-when-ready changes, never reach this stub's listeners, unlike ExoPlayerImpl, which
        // reports them.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                g0 = g0.f(state);
                l.sendEvent(Player.EVENT_PLAYBACK_STATE_CHANGED, listener -> listener.onPlaybackStateChanged(state));
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                l.sendEvent(Player.EVENT_IS_PLAYING_CHANGED, listener -> listener.onIsPlayingChanged(isPlaying));
            }

            @Override
            public void onRenderedFirstFrame() {
                l.sendEvent(Player.EVENT_RENDERED_FIRST_FRAME, Player.Listener::onRenderedFirstFrame);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                l.sendEvent(Player.EVENT_PLAYER_ERROR, listener -> listener.onPlayerError(error));
            }
        });
    }

    private void send(int what, int arg, Object obj) {
        k.l.a.obtainMessage(what, arg, 0, obj).sendToTarget();
    }

    @Override
    public void setMediaItem(MediaItem item) {
        W();
        o.clear();
        o.add(item);
        F0 timeline = new F0(o, L);
        g0 = F(g0, timeline, G(timeline, 0, C.TIME_UNSET));
        send(SET_MEDIA_ITEM, 0, item);
    }

    @Override
    public void prepare() {
        send(PREPARE, 0, null);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Only posts a command, so getPlayWhenReady changes once the looper handles the message;
        // ExoPlayerImpl sets the new value at once.
        send(SET_PLAY_WHEN_READY, playWhenReady ? 1 : 0, null);
    }

    public void R(Object error) {
        send(STOP, 0, null);
    }

    public void W() {
        Assertions.checkState(android.os.Looper.myLooper() == getApplicationLooper());
    }

    @Override
    public Timeline getCurrentTimeline() {
        return g0.a;
    }

    public void L() {
        clearVideoSurface();
    }

    public void K(int count) {
        o.subList(0, count).clear();
    }

    public int A(Info info) {
        return Math.max(info.a.getIndexOfPeriod(info.b.a), 0);
    }

    public long y(Info info) {
        return info.r;
    }

    public long t(Info info) {
        return Util.usToMs(y(info));
    }

    /** The period uid (null when empty) and position in µs for a window and a position in ms. */
    public Pair<Object, Long> G(F0 timeline, int windowIndex, long positionMs) {
        if (timeline.isEmpty()) {
            return Pair.create(null, positionMs == C.TIME_UNSET ? 0L : Util.msToUs(positionMs));
        }
        if (windowIndex < 0 || windowIndex >= timeline.getWindowCount()) {
            windowIndex = 0;
            positionMs = C.TIME_UNSET;
        }
        return timeline.getPeriodPositionUs(a, n, windowIndex, Util.msToUs(positionMs));
    }

    public Info F(Info info, F0 timeline, Pair<?, ?> periodPosition) {
        Info masked = info.b(new Id(periodPosition.first));
        masked.a = timeline;
        masked.r = masked.p = (Long) periodPosition.second;
        return masked;
    }

    public void U(Info info, int timelineChangeReason, int playWhenReadyChangeReason,
            boolean positionDiscontinuity, int discontinuityReason, long discontinuityStartPositionUs,
            int oldItemIndex, boolean repeatCurrentItem) {
        g0 = info;
    }

    /** Playback info: timeline a, period id b, state e, offload sleeping o, positions in µs. */
    public static final class Info {
        public F0 a;
        public Id b;
        public int e;
        public boolean o;
        public long r, p, q_3;

        Info(F0 timeline, Id periodId, int state, long positionUs) {
            a = timeline;
            b = periodId;
            e = state;
            r = p = positionUs;
        }

        private Info copy(Id periodId, int state, boolean sleeping) {
            Info copy = new Info(a, periodId, state, r);
            copy.o = sleeping;
            copy.p = p;
            copy.q_3 = q_3;
            return copy;
        }

        public Info f(int state) {
            return copy(b, state, o);
        }

        public Info a() {
            return copy(b, e, false);
        }

        public Info b(Id periodId) {
            return copy(periodId, e, o);
        }
    }

    /** A period id: the uid a of its period. */
    public static final class Id {
        public final Object a;

        Id(Object uid) {
            a = uid;
        }
    }

    /** A part the real player runs for itself (audio focus, analytics, ...), kept as plain state. */
    public static final class Part {
        public Object c;
        public C_2 l;
        public boolean released;

        public int c(int playbackState, boolean playWhenReady) {
            return playWhenReady ? 1 : 0;
        }

        public void a() {
            released = true;
        }
    }

    /** The internal part: its handler l runs the commands on the real player. */
    public static final class Internal {
        public final C_2 l;
        private final ExoPlayer player;

        Internal(ExoPlayer player) {
            this.player = player;
            l = new C_2(new Handler(player.getApplicationLooper(), message -> {
                switch (message.what) {
                    case PREPARE: player.prepare(); break;
                    case SET_PLAY_WHEN_READY: player.setPlayWhenReady(message.arg1 == 1); break;
                    case STOP: player.stop(); break;
                    case SET_MEDIA_ITEM: player.setMediaItem((MediaItem) message.obj); break;
                    case REMOVE_MEDIA_ITEMS: player.removeMediaItems(message.arg1, message.arg2); break;
                }
                return true;
            }));
        }

        public boolean x() {
            player.release();
            return true;
        }
    }
}
