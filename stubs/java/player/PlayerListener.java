// Stand-in: the player listener contract that PlayerEventListener implements; D_2 calls it.
package player;

import audio.AudioSettings;
import java.util.List;
import metadata.StreamMetadata;
import text.SubtitleGroup;

public interface PlayerListener {
    void onMediaDetailsChanged(MediaDetails details);
    void onSurfaceSizeChanged(int width, int height);
    void onRepeatModeChanged(int mode);
    void onAudioSettingsChanged(AudioSettings settings);
    void onVideoDimensionsChanged(VideoDimensions dimensions);
    void onPlayingChanged(boolean playing);
    void onPlaybackSettingsChanged(PlaybackSettings settings);
    void onSuppressionReasonChanged(int reason);
    void onPlayerErrorChanged(PlayerError error);
    void onCommandsChanged(PlayerCommands commands);
    void onPlaybackStateChanged(int state);
    void onLoadingChanged(boolean loading);
    void onAudioSessionIdChanged(int sessionId);
    void onFirstFrameRendered();
    void onPositionJump(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition);
    void onShuffleModeChanged(boolean enabled);
    void onCueList(List cues);
    void onPlayerError(PlayerError error);
    void onMetadata(StreamMetadata metadata);
    void onTracksChanged(TrackInfo tracks);
    void onDeviceVolumeChanged(int volume, boolean muted);
    void onPlayWhenReadyChanged(int reason, boolean playWhenReady);
    void onSubtitleGroup(SubtitleGroup group);
    void onSkipSilenceChanged(boolean enabled);
    void onMediaEntryTransition(MediaEntry entry, int reason);
}
