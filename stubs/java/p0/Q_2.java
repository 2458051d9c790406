// Stand-in for ExoPlayer's shrunk copy of Guava's empty ImmutableList.
package p0;

import com.google.android.exoplayer2.text.Cue;
import com.google.common.collect.ImmutableList;

public final class Q_2 {
    public static final ImmutableList<Cue> i = ImmutableList.of();
}
