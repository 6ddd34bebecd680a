/*
 * Worker thread that folds one frame's strip of columns into MMA's shared per-pixel max, min and
 * sum arrays. For each pixel it reads the r, g, b triple from argbArray, compares the pixel's gray
 * with the stored extremes, and adds its channels to the sums. The workers of one frame get
 * disjoint column ranges, so no two threads write the same slot, and each worker counts the latch
 * down once.
 */
package zenvafen.concombine;

import java.util.concurrent.CountDownLatch;

// 画像の列 start_x から len_x 列を受け持ち，最大・最小・合計を更新するスレッド
class TileMMACombiner extends Thread {
    private final int[] argbArray;
    private final int[] max_pixel, max_gray, min_pixel, min_gray;
    private final int[] r_sum, g_sum, b_sum;
    private final int in_width;
    private final int in_height;
    private final int start_x, len_x;
    private final CountDownLatch scanning;

    public TileMMACombiner(int in_width, int in_height,
            int sx, int lx, CountDownLatch scanning,
            int[] argbArray,
            int[] max_pixel,
            int[] max_gray,
            int[] min_pixel,
            int[] min_gray,
            int[] r_sum,
            int[] g_sum,
            int[] b_sum
            ) {
        this.in_width = in_width;
        this.in_height = in_height;
        this.start_x = sx;
        this.len_x = lx;
        this.scanning = scanning;
        this.argbArray = argbArray;
        this.max_pixel = max_pixel;
        this.max_gray = max_gray;
        this.min_pixel = min_pixel;
        this.min_gray = min_gray;
        this.r_sum = r_sum;
        this.g_sum = g_sum;
        this.b_sum = b_sum;
    }

    @Override
    public void run() {
        try {
            for (int ix = 0; ix < len_x; ix++) {
                for (int iy = 0; iy < in_height; iy++) {
                    // ix runs within the strip, so adding start_x turns it into the image column;
                    // the row-major po then matches MMA's arrays.
                    int po = iy * in_width + ix + start_x;
                    int pi = 3 * po;
                    int gray = argbArray[pi] + argbArray[pi + 1] + argbArray[pi + 2];
                    // The strict comparison keeps the earliest frame on ties.
                    if (max_gray[po] < gray) {
                        max_gray[po] = gray;
                        max_pixel[po] = ((argbArray[pi] & 0xFF) << 16)
                                | ((argbArray[pi + 1] & 0xFF) << 8)
                                | (argbArray[pi + 2] & 0xFF)
                                | 0xFF000000;
                    }
                    // This is a separate test, not an else, because a pixel's first sample must
                    // pass both checks: max_gray starts at -1 and min_gray at Integer.MAX_VALUE.
                    if (min_gray[po] > gray) {
                        min_gray[po] = gray;
                        min_pixel[po] = ((argbArray[pi] & 0xFF) << 16)
                                | ((argbArray[pi + 1] & 0xFF) << 8)
                                | (argbArray[pi + 2] & 0xFF)
                                | 0xFF000000;
                    }
                    r_sum[po] += argbArray[pi];
                    g_sum[po] += argbArray[pi + 1];
                    b_sum[po] += argbArray[pi + 2];
                }
            }
        } finally {
            // Counting down in finally lets the await in MMA.combine return even if this strip
            // throws.
            scanning.countDown();
        }

    }

    @Override
    public String toString() {
        return "TileCombiner [" +
                "in_width=" + in_width + ", in_height=" + in_height + ", start_x=" + start_x + ", len_x=" + len_x + ", scanning=" + scanning + "]";
    }

}
