// Stand-in for a shrunk ExoPlayer lambda: tells a listener that releasing the player timed out.
package D;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class d_2 implements ListenerSet.Event<Player.Listener> {
    public d_2(int lambdaId) {
    }

    @Override
    public void invoke(Player.Listener listener) {
        listener.onPlayerError(ExoPlaybackException.createForUnexpected(
            new ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE),
            PlaybackException.ERROR_CODE_TIMEOUT));
    }
}
