package app.main.actions;

import android.view.View;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.video.VideoSize;
import com.solmevan.radiotvadaamore.MainActivity;
import com.solmevan.radiotvadaamore.R;

import java.util.List;

// Mirrors player events onto the activity's splash and status views.
public final class PlayerEventListener implements Player.Listener {
    public final MainActivity activity;

    public PlayerEventListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onRepeatModeChanged(int mode) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        this.activity.updatePlaybackStatus();
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        MainActivity mainActivity = this.activity;
        // Only buffering, ready and ended act here; any other state leaves the views untouched.
        if (state != Player.STATE_BUFFERING) {
            if (state != Player.STATE_READY) {
                if (state == Player.STATE_ENDED) {
                    // Stream ended: report the lost connection and try again.
                    mainActivity.showStatus(mainActivity.getString(R.string.status_connection_lost),
                        mainActivity.getString(R.string.status_reconnecting));
                    mainActivity.scheduleReconnect();
                    return;
                }
                return;
            }
            // Ready: cancel any pending reconnect and hide the status.
            mainActivity.retryScheduled = false;
            // Drops the queued reconnect so a recovered stream is not restarted by an older retry.
            mainActivity.handler.removeCallbacks(mainActivity.reconnectTask);
            // GONE rather than INVISIBLE, so the hidden status takes no layout space.
            mainActivity.statusContainer.setVisibility(View.GONE);
            mainActivity.updatePlaybackStatus();
            return;
        }
        // Loading: show a status once the views are bound, otherwise keep the splash up.
        boolean bound = mainActivity.viewsBound;
        // onCreate sets this flag once it has bound the views, so a load shows a status line over
        // the splash.
        if (bound) {
            mainActivity.showStatus(mainActivity.getString(R.string.status_connecting), "");
            return;
        }
        if (!bound) {
            mainActivity.splashContainer.setVisibility(View.VISIBLE);
            // The first-frame fade animates alpha down to zero, so visibility alone would leave
            // the splash transparent.
            mainActivity.splashContainer.setAlpha(1.0f);
            return;
        }
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void onAudioSessionIdChanged(int sessionId) {
    }

    @Override
    public final void onRenderedFirstFrame() {
        MainActivity mainActivity = this.activity;
        // onCreate has set this already; set again before the fade, so later loading states show a
        // status line rather than bringing the splash back.
        mainActivity.viewsBound = true;
        if (mainActivity.splashContainer.getVisibility() == View.VISIBLE) {
            // The splash fades out over 450 ms, and only if it is still showing.
            mainActivity.splashContainer.animate().alpha(0.0f).setDuration(450L).withEndAction(new MainActionTask(mainActivity, 3)).start();
        }
        // A rendered frame means playback recovered, so any connecting or reconnecting message is
        // cleared.
        mainActivity.statusContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onCues(List<Cue> cues) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Errors get the same handling as a stream that ended: the lost-connection status and a
        // scheduled reconnect.
        MainActivity mainActivity = this.activity;
        mainActivity.showStatus(mainActivity.getString(R.string.status_connection_lost),
            mainActivity.getString(R.string.status_reconnecting));
        mainActivity.scheduleReconnect();
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }
}
