/*
 * Worker thread that adds one frame's strip of columns, scaled by that frame's weight, into
 * Flash's shared double sums. The workers of one frame get disjoint column ranges, and each counts
 * the shared latch down once.
 */
package zenvafen.concombine;

import java.util.concurrent.CountDownLatch;

// 画像の列 start_x から len_x 列を受け持ち，重み付きで色を合計するスレッド
class TileStopsCombiner extends Thread {
    private final int[] argbArray;
    private double weight = 1.0d;
    private final double[] r_sum, g_sum, b_sum;
    private final int in_width;
    private final int in_height;
    private final int start_x, len_x;
    private final CountDownLatch scanning;

    public TileStopsCombiner(int in_width, int in_height,
            int sx, int lx, CountDownLatch scanning,
            int[] argbArray, double weight,
            double[] r_sum,
            double[] g_sum,
            double[] b_sum
            ) {
        this.in_width = in_width;
        this.in_height = in_height;
        this.start_x = sx;
        this.len_x = lx;
        this.scanning = scanning;
        this.argbArray = argbArray;
        this.weight = weight;
        this.r_sum = r_sum;
        this.g_sum = g_sum;
        this.b_sum = b_sum;
    }

    @Override
    public void run() {
        try {
            for (int ix = 0; ix < len_x; ix++) {
                for (int iy = 0; iy < in_height; iy++) {
                    // ix runs within the strip, so adding start_x gives the image column, and po
                    // matches Flash's row-major arrays.
                    int po = iy * in_width + ix + start_x;
                    int pi = 3 * po;
                    // With weight 2.0, a red sample of 100 adds 200 to r_sum, while Flash adds 2.0
                    // to count for the same frame.
                    r_sum[po] += weight * argbArray[pi];
                    g_sum[po] += weight * argbArray[pi + 1];
                    b_sum[po] += weight * argbArray[pi + 2];
                }
            }
        } finally {
            // This is in finally so that Flash's await returns even if this strip throws.
            scanning.countDown();
        }

    }

    @Override
    public String toString() {
        return "TileStopsCombiner [weight=" + weight + ", in_width=" + in_width + ", in_height=" + in_height + ", start_x="
                + start_x + ", len_x=" + len_x + ", scanning=" + scanning + "]";
    }

}
