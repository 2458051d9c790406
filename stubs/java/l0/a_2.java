// Stand-in for ExoPlayer's shrunk Assertions and Log, handing on to the real ones.
package l0;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;

public final class a_2 {
    public static void j(boolean expression) {
        Assertions.checkState(expression);
    }

    public static <T> T k(T reference) {
        return Assertions.checkStateNotNull(reference);
    }

    public static void w(String tag, String message) {
        Log.i(tag, message);
    }
}
