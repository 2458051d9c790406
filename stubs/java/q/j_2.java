// Stand-in for ExoPlayer's shrunk DefaultLoadControl: the app's buffers, the rest at their defaults.
package q;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

public final class j_2 extends DefaultLoadControl {
    public j_2(DefaultAllocator allocator, int minBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        // The maximum buffer is fixed at the library default here; DefaultLoadControl's own
        // constructor takes it as an argument.
        super(allocator, minBufferMs, DEFAULT_MAX_BUFFER_MS, bufferForPlaybackMs,
            bufferForPlaybackAfterRebufferMs, DEFAULT_TARGET_BUFFER_BYTES,
            DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS, DEFAULT_BACK_BUFFER_DURATION_MS,
            DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME);
    }

    public static void a(int value, int minimum, String name, String minimumName) {
        if (value < minimum) {
            throw new IllegalArgumentException(name + " cannot be less than " + minimumName);
        }
    }
}
