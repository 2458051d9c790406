// Stand-in for ExoPlayer's shrunk allocator: holds the real DefaultAllocator.
package k0;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

public final class q_2 {
    public final DefaultAllocator a = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
}
