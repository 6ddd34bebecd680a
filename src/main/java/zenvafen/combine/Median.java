/*
 * Builds a per-pixel median over a series of same-sized frames. pre makes one Position per output
 * pixel. combine reads each file, appends that frame's sample to every Position, and then sorts
 * each pixel's samples by gray. post(0) takes the middle sample. combine depends on pre having
 * sized pl from octx, and post depends on combine having sorted.
 */
package zenvafen.combine;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import zenvafen.CombineRoot;
import zenvafen.ConCombine;

/** 画素ごとに輝度の中央値を選ぶメディアン合成 */
public class Median extends CombineRoot implements ConCombine {

    File[] in_files;
    /**
     * Output pixels are stored in row-major order, indexed iy * octx.width + ix, so a slot here is
     * the same as the po index used in combine.
     */
    Position[] pl;

    public Median(File[] in_files, String[] args) {
        this.in_files = in_files;
    }

    @Override
    public void pre() throws IOException {
        pl = new Position[octx.width * octx.height];
        for (int ix = 0; ix < octx.width; ix++) {
            for (int iy = 0; iy < octx.height; iy++) {
                int si = iy * octx.width + ix;
                // Each Position has one slot per input file, so append cannot pass
                // in_files.length.
                pl[si] = new Position(ix, iy, in_files.length);
            }
        }
    }
    @Override
    public void combine() throws IOException {
        // The buffer is sized from the first frame and reused for every later one, so all frames
        // are expected to share its dimensions.
        int[] argbArray = null;

        for (int fx = 0; fx < in_files.length; fx++) {
            try {
                BufferedImage in_image = ImageIO.read(in_files[fx]);
                int in_width = in_image.getWidth();
                int in_height = in_image.getHeight();
                //１回目だけ in_width を配列のサイズとして使う
                if (argbArray == null)
                    argbArray = new int[3 * in_width * in_height];
                Raster raster = in_image.getData();
                raster.getPixels(0, 0, in_width, in_height, argbArray);
                for (int ix = 0; ix < in_width; ix++) {
                    for (int iy = 0; iy < in_height; iy++) {
                        int po = iy * in_width + ix;
                        // getPixels stores three ints per pixel, r, g and b, one after another, so
                        // pixel po starts at 3 * po.
                        int pi = 3 * po;
                        Position p = pl[po];
                        p.pixelList[p.append++] = new Pixel(argbArray[pi], argbArray[pi + 1], argbArray[pi + 2], (short) fx);
                    }
                }
                in_image.flush(); //メモリ解放
                System.out.println(in_files[fx]);
            } catch (Exception e) {
                // A file that fails to load, including one where ImageIO.read returns null, is
                // skipped and adds no sample, so append can end below in_files.length.
                e.printStackTrace();
            }
        }
        for (int pi = 0; pi < pl.length; pi++) {
            // Sorting the samples read so far by ascending gray puts the median in their middle slot.
            Arrays.sort(pl[pi].pixelList, 0, pl[pi].append, new SortByGray());
        }
    }

    @Override
    public int[] post(int i) throws IOException {
        if (i == 0) { //Median
            int[] pixels = new int[octx.width * octx.height];
            for (int pi = 0; pi < pixels.length; pi++) {
                // append / 2 picks the middle sample. For 5 frames read that is index 2; for 4 it
                // is also index 2, the upper of the two middle samples.
                pixels[pi] = pl[pi].pixelList[pl[pi].append / 2].argb;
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
        return "Median [" + "]";
    }

}
