// Stand-in for ExoPlayer's shrunk Util, handing on to the real one.
package l0;

import com.google.android.exoplayer2.util.Util;

public final class H_2 {
    public static final int a = Util.SDK_INT;
    public static final String e = Util.DEVICE_DEBUG_INFO;

    public static long H(long timeMs) {
        return Util.msToUs(timeMs);
    }

    public static long Q(long timeUs) {
        return Util.usToMs(timeUs);
    }
}
