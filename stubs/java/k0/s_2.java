// Stand-in for ExoPlayer's shrunk bandwidth meter: only its list of event listeners, as plain state.
package k0;

import java.util.concurrent.CopyOnWriteArrayList;

public final class s_2 {
    public final Listeners b = new Listeners();

    public static final class Listeners {
        public final CopyOnWriteArrayList<e_2> e = new CopyOnWriteArrayList<>();
    }
}
