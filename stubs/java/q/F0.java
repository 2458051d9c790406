// Stand-in for ExoPlayer's shrunk playlist timeline: one window and one period per item.
package q;

import android.util.Pair;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.ShuffleOrder;
import java.util.ArrayList;
import java.util.List;

public final class F0 {
    final List<Object> uids;

    public F0(List<?> items, ShuffleOrder shuffleOrder) {
        uids = new ArrayList<>(items);
    }

    public boolean p() {
        return uids.isEmpty();
    }

    public int o() {
        return uids.size();
    }

    public int b(Object uid) {
        return uids.indexOf(uid);
    }

    public Period g(Object uid, Period period) {
        period.g = b(uid);
        return period;
    }

    public O0 m(int windowIndex, O0 window, long defaultPositionProjectionUs) {
        window.q_3 = 0;
        return window;
    }

    public Pair<Object, Long> i(O0 window, Period period, int windowIndex, long positionUs) {
        m(windowIndex, window, 0);
        period.g = windowIndex;
        return Pair.create(uids.get(windowIndex), positionUs == C.TIME_UNSET ? window.q_3 : positionUs);
    }

    /** A period: the index of the window it belongs to. */
    public static final class Period {
        public int g;
    }
}
