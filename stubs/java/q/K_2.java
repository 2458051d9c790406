// Stand-in for ExoPlayer's shrunk ExoPlayerLibraryInfo.
package q;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;

public final class K_2 {
    public static String b = ExoPlayerLibraryInfo.registeredModules();
}
