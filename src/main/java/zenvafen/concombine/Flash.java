/*
 * Averages a series of frames per channel, giving frames inside evenly spaced stop windows a
 * separate weight. The constructor turns args into those windows and pre allocates per-pixel
 * double sums sized from octx. combine reads each file and splits its columns across one
 * TileStopsCombiner thread per processor, waiting on a latch before it reads the next frame.
 * post(0) divides the sums by the total weight. pre must run before combine.
 */
package zenvafen.concombine;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import zenvafen.CombineRoot;
import zenvafen.ConCombine;

/** 指定したストップ位置のフレームに重みを付けて加算し平均するフラッシュ合成 */
public class Flash extends CombineRoot implements ConCombine {
    final static int ap = Runtime.getRuntime().availableProcessors();
    File[] in_files;
    double[] r_sum;
    double[] g_sum;
    double[] b_sum;
    /**
     * This holds the total weight of the frames counted so far, not a plain frame count.
     */
    double count;
    private final int nstops;
    private final int width;
    private final double weight;
    private final int[] lower, upper;

    public Flash(File[] in_files, String[] args) {
        this.in_files = in_files;
        // When checkArg rejects args[0], nstops is -1, lower and upper stay null, inside() skips
        // its loop, and every frame gets weight 1.
        nstops = checkArg(args, 0) ? Integer.parseInt(args[0]) : -1;
        // The window width in frames defaults to 1 and is clamped at 0; a width of 0 makes every
        // window empty.
        width = Math.max(0, checkArg(args, 1) ? Integer.parseInt(args[1]) : 1);
        weight = checkArg(args, 2) ? Double.parseDouble(args[2]) : 1.0d;
        if (nstops > 0) {
            lower = new int[nstops];
            upper = new int[nstops];
            int pos = 0;
            // The stops split the frames into nstops + 1 equal gaps. With 100 files and 3 stops,
            // delta is 25 and the window centres are 25, 50 and 75.
            int delta = in_files.length / (1 + nstops);
            int wl = width / 2;
            int wu = width - wl;
            for (int si = 0; si < nstops; si++) {
                pos = pos + delta;
                lower[si] = pos - wl;
                upper[si] = pos + wu;
            }
        } else {
            lower = upper = null;
        }
    }
    boolean inside(int fx) {
        for (int si = 0; si < nstops; si++) {
            // The lower bound is inclusive and the upper bound exclusive, so lower 24 and upper 27
            // select frames 24, 25 and 26, which is exactly width frames.
            if (fx >= lower[si] && fx < upper[si])
                return true;
        }
        return false;
    }

    @Override
    public void pre() throws IOException {
        int size = octx.width * octx.height;
        r_sum = new double[size];
        g_sum = new double[size];
        b_sum = new double[size];
        count = 0;
    }

    @Override
    public void combine() throws IOException {
        int[] argbArray = null;

        for (int fx = 0, flen = in_files.length; fx < flen; fx++) {
            try {
                BufferedImage in_image = ImageIO.read(in_files[fx]);
                int in_width = in_image.getWidth();
                int in_height = in_image.getHeight();
                double w;
                if (inside(fx)) {
                    w = weight;
                    // count sums the weights of the frames read, so post() divides by the total
                    // weight and the result is a weighted average.
                    count += weight;
                } else {
                    w = 1.0d;
                    count++;
                }
                //１回目だけ in_width を配列のサイズとして使う
                if (argbArray == null) {
                    argbArray = new int[3 * in_width * in_height];
                }
                Raster raster = in_image.getData();
                raster.getPixels(0, 0, in_width, in_height, argbArray);
                // Threads 0 to ap - 2 take per columns each, and the last thread takes the rest. A
                // width of 1003 on 8 processors gives seven tiles of 125 and one of 128. The tiles
                // do not overlap, so each sum slot is written by only one thread per frame.
                TileStopsCombiner[] parallelCombiner = new TileStopsCombiner[ap];
                CountDownLatch combining = new CountDownLatch(parallelCombiner.length);
                int per = in_width / ap;
                int rest = in_width - (per * (ap - 1));
                int sx1 = 0;
                for ( ; sx1 < parallelCombiner.length - 1; sx1++) {
                    parallelCombiner[sx1] = new TileStopsCombiner(in_width, in_height, sx1 * per, per, combining, argbArray, w, r_sum, g_sum, b_sum);
                    parallelCombiner[sx1].start();
                }
                parallelCombiner[sx1] = new TileStopsCombiner(in_width, in_height, sx1 * per, rest, combining, argbArray, w, r_sum, g_sum, b_sum);
                parallelCombiner[sx1].start();
                try {
                    // Waiting here keeps the next frame from overwriting argbArray while worker
                    // threads are still reading it.
                    combining.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                in_image.flush(); //メモリ解放
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int[] post(int i) throws IOException {
        if (i == 0) { //Average
            int[] pixels = new int[octx.width * octx.height];
            for (int pi = 0; pi < pixels.length; pi++) {
                // The cast to int truncates the weighted mean, and & 0xFF keeps each channel to
                // eight bits before packing with opaque alpha.
                pixels[pi] = (((int)(r_sum[pi] / count) & 0xFF) << 16) //r
                        | (((int)(g_sum[pi] / count) & 0xFF) << 8) //g
                        | ((int)(b_sum[pi] / count) & 0xFF) //b
                        | 0xFF000000;
            }
            return pixels;
        }

        return null;
    }

    @Override
    public String name(int i) {
        return "";
    }

    @Override
    public String toString() {
        return "Flash [nstops=" + nstops + ", width=" + width + ", weight=" + weight + "]";
    }

}
