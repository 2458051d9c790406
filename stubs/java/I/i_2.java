// Stand-in for a shrunk ExoPlayer lambda: releases the analytics part on its own handler.
package I;

import q.D_2;

public final class i_2 implements Runnable {
    public final D_2.Part b;

    public i_2(int lambdaId, D_2.Part part) {
        b = part;
    }

    @Override
    public void run() {
        b.a();
    }
}
