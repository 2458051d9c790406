// Stand-in for the shrunk holder of the stream's address, now the setting stream.url.
package q;

import com.google.android.exoplayer2.MediaItem;

public final class e0_2 {
    public static MediaItem a() {
        return MediaItem.fromUri(System.getProperty("stream.url", "http://127.0.0.1:8000/live.wav"));
    }
}
