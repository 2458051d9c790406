// Stand-in for an entry of ExoPlayer's shrunk bandwidth meter listener list.
package k0;

public final class e_2 {
    public final Object b;
    public boolean c;

    public e_2(Object listener) {
        b = listener;
    }
}
