/*
 * Computes the per-pixel maximum, minimum and mean of a series of frames in one pass. pre
 * allocates the tracking arrays, sized from octx. combine reads each file and has one
 * TileMMACombiner per processor update its own strip of columns, waiting on a latch before the
 * next frame. post returns max, min or average for indexes 0, 1 and 2, and name gives the matching
 * suffix. pre must run before combine.
 */
package zenvafen.concombine;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import zenvafen.CombineRoot;
import zenvafen.ConCombine;

/** 最大 Max，最小 Min，平均 Average の順で出力 */
public class MMA extends CombineRoot implements ConCombine {
    final static int ap = Runtime.getRuntime().availableProcessors();
    File[] in_files;
    int[] max_pixel;
    /**
     * Max and min are chosen by gray, the r + g + b sum, while the _pixel arrays keep the packed
     * ARGB colour of the chosen frame.
     */
    int[] max_gray;
    int[] min_pixel;
    int[] min_gray;
    int[] r_sum;
    int[] g_sum;
    int[] b_sum;
    /**
     * A frame that fails to load skips the increment, so only frames that reached the latch are
     * counted.
     */
    int count;

    public MMA(File[] in_files, String[] args) {
        this.in_files = in_files;
    }

    @Override
    public void pre() throws IOException {
        int size = octx.width * octx.height;
        max_pixel = new int[size];
        max_gray  = new int[size];
        min_pixel = new int[size];
        min_gray  = new int[size];
        // Starting at MAX_VALUE and -1 means the first frame always sets the minimum and the
        // maximum.
        Arrays.fill(min_gray, Integer.MAX_VALUE);
        Arrays.fill(max_gray, -1);
        r_sum = new int[size];
        g_sum = new int[size];
        b_sum = new int[size];
        count = 0;
    }
    @Override
    public void combine() throws IOException {
        int[] argbArray = null;

        for (int fx = 0; fx < in_files.length; fx++) {
            try {
                BufferedImage in_image = ImageIO.read(in_files[fx]);
                int in_width = in_image.getWidth();
                int in_height = in_image.getHeight();
                //１回目だけ in_width を配列のサイズとして使う
                if (argbArray == null) {
                    argbArray = new int[3 * in_width * in_height];
                }
                Raster raster = in_image.getData();
                raster.getPixels(0, 0, in_width, in_height, argbArray);
                // The columns are split as in Flash: per columns for each thread, with the last
                // thread taking the remainder, so every column is covered exactly once.
                TileMMACombiner[] parallelCombiner = new TileMMACombiner[ap];
                CountDownLatch combining = new CountDownLatch(parallelCombiner.length);
                int per = in_width / ap;
                int rest = in_width - (per * (ap - 1));
                int sx1 = 0;
                for ( ; sx1 < parallelCombiner.length - 1; sx1++) {
                    parallelCombiner[sx1] = new TileMMACombiner(in_width, in_height, sx1 * per, per, combining, argbArray,
                            max_pixel, max_gray, min_pixel, min_gray, r_sum, g_sum, b_sum);
                    parallelCombiner[sx1].start();
                }
                parallelCombiner[sx1] = new TileMMACombiner(in_width, in_height, sx1 * per, rest, combining, argbArray,
                        max_pixel, max_gray, min_pixel, min_gray, r_sum, g_sum, b_sum);
                parallelCombiner[sx1].start();
                try {
                    // Waiting here keeps the next frame from overwriting argbArray, and it puts
                    // count++ after all strips of this frame have finished.
                    combining.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;
                in_image.flush(); //メモリ解放
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int[] post(int i) throws IOException {
        switch (i) {
        case 0:
            return max_pixel;
        case 1:
            return min_pixel;
        case 2:
            int[] pixels = new int[octx.width * octx.height];
            for (int pi = 0; pi < pixels.length; pi++) {
                pixels[pi] =
                        ((r_sum[pi] / count & 0xFF) << 16) //r
                        | ((g_sum[pi] / count & 0xFF) << 8) //g
                        | (b_sum[pi] / count & 0xFF) //b
                        | 0xFF000000;
            }
            return pixels;
        default:
            return null;
        }
    }

    @Override
    public String name(int i) {
        switch (i) {
        case 0:
            return "max";
        case 1:
            return "min";
        case 2:
            return "avr";
        default:
            return "";
        }
    }

    @Override
    public String toString() {
        return "MMA";
    }

}
