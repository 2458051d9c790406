package app.main.actions;

import android.view.View;

import audio.AudioSettings;

import com.solmevan.radiotvadaamore.MainActivity;
import com.solmevan.radiotvadaamore.R;

import java.util.List;

import metadata.StreamMetadata;

import player.MediaDetails;
import player.MediaEntry;
import player.PlaybackPosition;
import player.PlaybackSettings;
import player.PlayerCommands;
import player.PlayerError;
import player.PlayerListener;
import player.TrackInfo;
import player.VideoDimensions;

import text.SubtitleGroup;

// Mirrors player events onto the activity's splash and status views.
public final class PlayerEventListener implements PlayerListener {
    public final MainActivity activity;

    public PlayerEventListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onMediaDetailsChanged(MediaDetails details) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onRepeatModeChanged(int mode) {
    }

    @Override
    public final void onAudioSettingsChanged(AudioSettings settings) {
    }

    @Override
    public final void onVideoDimensionsChanged(VideoDimensions dimensions) {
    }

    @Override
    public final void onPlayingChanged(boolean playing) {
        this.activity.updatePlaybackStatus();
    }

    @Override
    public final void onPlaybackSettingsChanged(PlaybackSettings settings) {
    }

    @Override
    public final void onSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onPlayerErrorChanged(PlayerError error) {
    }

    @Override
    public final void onCommandsChanged(PlayerCommands commands) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        MainActivity mainActivity = this.activity;
        // Only states 2, 3 and 4 act here; any other state leaves the views untouched.
        if (state != 2) {
            if (state != 3) {
                if (state == 4) {
                    // Stream ended: report the lost connection and try again.
                    String string = mainActivity.getString(R.string.status_connection_lost);
                    String string2 = mainActivity.getString(R.string.status_reconnecting);
                    mainActivity.showStatus(string, string2);
                    mainActivity.scheduleReconnect();
                    return;
                }
                return;
            }
            // Ready: cancel any pending reconnect and hide the status.
            mainActivity.retryScheduled = false;
            // Drops the queued reconnect so a recovered stream is not restarted by an older retry.
            mainActivity.handler.removeCallbacks(mainActivity.reconnectTask);
            View view = mainActivity.statusContainer;
            // Same as View.GONE, so the hidden status takes no layout space.
            view.setVisibility(8);
            mainActivity.updatePlaybackStatus();
            return;
        }
        // Loading: show a status once the views are bound, otherwise keep the splash up.
        boolean bound = mainActivity.viewsBound;
        // onCreate sets this flag once it has bound the views, so a load shows a status line over
        // the splash.
        if (bound) {
            String string3 = mainActivity.getString(R.string.status_connecting);
            mainActivity.showStatus(string3, "");
            return;
        }
        if (!bound) {
            View view = mainActivity.splashContainer;
            view.setVisibility(0);
            View view2 = mainActivity.splashContainer;
            // The first-frame fade animates alpha down to zero, so visibility alone would leave
            // the splash transparent.
            view2.setAlpha(1.0f);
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
    public final void onFirstFrameRendered() {
        MainActivity mainActivity = this.activity;
        // onCreate has set this already; set again before the fade, so later loading states show a
        // status line rather than bringing the splash back.
        mainActivity.viewsBound = true;
        View view = mainActivity.splashContainer;
        if (view.getVisibility() == 0) {
            View view2 = mainActivity.splashContainer;
            // The splash fades out over 450 ms, and only if it is still showing.
            view2.animate().alpha(0.0f).setDuration(450L).withEndAction(new MainActionTask(mainActivity, 3)).start();
        }
        View view3 = mainActivity.statusContainer;
        // A rendered frame means playback recovered, so any connecting or reconnecting message is
        // cleared.
        view3.setVisibility(8);
    }

    @Override
    public final void onPositionJump(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition) {
    }

    @Override
    public final void onShuffleModeChanged(boolean enabled) {
    }

    @Override
    public final void onCueList(List cues) {
    }

    @Override
    public final void onPlayerError(PlayerError error) {
        // Errors get the same handling as a stream that ended: the lost-connection status and a
        // scheduled reconnect.
        MainActivity mainActivity = this.activity;
        String string = mainActivity.getString(R.string.status_connection_lost);
        String string2 = mainActivity.getString(R.string.status_reconnecting);
        mainActivity.showStatus(string, string2);
        mainActivity.scheduleReconnect();
    }

    @Override
    public final void onMetadata(StreamMetadata metadata) {
    }

    @Override
    public final void onTracksChanged(TrackInfo tracks) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    @Override
    public final void onSubtitleGroup(SubtitleGroup group) {
    }

    @Override
    public final void onSkipSilenceChanged(boolean enabled) {
    }

    @Override
    public final void onMediaEntryTransition(MediaEntry entry, int reason) {
    }
}
