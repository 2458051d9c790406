// Stand-in for ExoPlayer's shrunk handler wrapper.
package l0;

import android.os.Handler;
import android.os.Message;

public final class C_2 {
    public final Handler a;

    public C_2(Handler handler) {
        a = handler;
    }

    public static M b() {
        return new M();
    }

    public boolean c(Runnable runnable) {
        return a.post(runnable);
    }

    /** A message about to be sent. */
    public static final class M {
        public Message a;

        public void b() {
            a.sendToTarget();
        }
    }
}
