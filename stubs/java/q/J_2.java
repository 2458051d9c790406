// Stand-in for ExoPlayer's shrunk resolver of a removed period.
package q;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;

public final class J_2 {
    /** The first period after uid in the old timeline that the new one still holds, else null. */
    public static Object H(Timeline.Window window, Timeline.Period period, int repeatMode,
            boolean shuffleModeEnabled, Object uid, Timeline oldTimeline, Timeline newTimeline) {
        for (int i = oldTimeline.getIndexOfPeriod(uid) + 1; i < oldTimeline.getPeriodCount(); i++) {
            Object next = oldTimeline.getUidOfPeriod(i);
            if (newTimeline.getIndexOfPeriod(next) != C.INDEX_UNSET) {
                return next;
            }
        }
        return null;
    }
}
