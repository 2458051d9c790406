// Stand-in for ExoPlayer's shrunk Timeline.Window: only its default position.
package q;

public final class O0 {
    public long q_3;
}
