// Stand-in for ExoPlayer's shrunk resolver of a removed period.
package q;

public final class J_2 {
    /** The first item after uid in the old timeline that the new one still holds, else null. */
    public static Object H(O0 window, F0.Period period, int repeatMode, boolean shuffleModeEnabled,
            Object uid, F0 oldTimeline, F0 newTimeline) {
        for (int i = oldTimeline.b(uid) + 1; i < oldTimeline.o(); i++) {
            Object next = oldTimeline.uids.get(i);
            if (newTimeline.b(next) != -1) {
                return next;
            }
        }
        return null;
    }
}
