// Stand-in for ExoPlayer's shrunk playlist timeline: one window and one period per item, each at 0.
package q;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ShuffleOrder;
import java.util.ArrayList;
import java.util.List;

public final class F0 extends Timeline {
    private final List<Object> uids;

    /**
     * The shuffle order is ignored here, unlike ExoPlayer's playlist timeline, which follows it
     * when shuffle is on.
     */
    public F0(List<?> items, ShuffleOrder shuffleOrder) {
        uids = new ArrayList<>(items);
    }

    @Override
    public int getWindowCount() {
        return uids.size();
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        return window.set(uids.get(windowIndex), null, null, C.TIME_UNSET, C.TIME_UNSET, C.TIME_UNSET,
            false, false, null, 0, C.TIME_UNSET, windowIndex, windowIndex, 0);
    }

    @Override
    public int getPeriodCount() {
        return uids.size();
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        return period.set(uids.get(periodIndex), uids.get(periodIndex), periodIndex, C.TIME_UNSET, 0);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return uids.indexOf(uid);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return uids.get(periodIndex);
    }
}
