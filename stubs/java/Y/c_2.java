// Stand-in for ExoPlayer's shrunk cue group: holds the real CueGroup.
package Y;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.common.collect.ImmutableList;
import java.util.List;

public final class c_2 {
    public static final c_2 f = new c_2(0, ImmutableList.of());
    public final CueGroup a;

    public c_2(long timeUs, List<Cue> cues) {
        a = new CueGroup(cues, timeUs);
    }
}
