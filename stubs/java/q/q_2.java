// Stand-in for ExoPlayer's shrunk ExoPlayer.Builder: what D_2 is built from.
package q;

import android.content.Context;
import com.google.android.exoplayer2.LoadControl;
import com.google.common.base.Supplier;

public final class q_2 {
    public final Context context;
    public Supplier<LoadControl> f;
    public boolean s_3;

    public q_2(Context context) {
        this.context = context;
    }
}
