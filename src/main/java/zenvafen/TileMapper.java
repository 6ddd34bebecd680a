/*
 * Copies pixels for a contiguous slice of the sz-sorted points into the shared output array. For
 * each point it uses the truncated sz, clamped, to pick an input file, reading that file only when
 * the value differs from the last one loaded. It then takes the colour at the clamped (sx, sy) and
 * stores it at ty * stride + tx. The latch is counted down however run exits.
 */
package zenvafen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

//-----------------------------------------------------------------------------
// TileMapper
//-----------------------------------------------------------------------------
/*
* A parallel mapper over a slice of the sorted points.
* An image is reloaded only when the frame index changes.
*/
class TileMapper extends Thread {

    final Point points[];
    final File in_files[];
    final int pixels[];
    final CountDownLatch mapping;
    final AtomicInteger load_counter;
    final int start;
    final int len;
    final int stride;
    
    public TileMapper(final Point[] points, final File[] in_files, final int[] pixels,
            final int start, final int len, final int stride, 
            final CountDownLatch mapping, final AtomicInteger load_counter) {
        this.points = points;
        this.in_files = in_files;
        this.pixels = pixels;
        this.start = start;
        this.len = len;
        this.stride = stride;
        this.mapping = mapping;    
        this.load_counter = load_counter;
    }
    
    public void run() {
        try {
            // No int sz equals MIN_VALUE once truncated, so the first point always triggers a
            // load.
            int current = Integer.MIN_VALUE;
            BufferedImage in_image = null;
            int width = 0;
            int height = 0;
            for (int px=0; px<len; px++) {
                final Point point = points[px + start];
                // The cast truncates toward zero, so sz 3.9 selects file 3 and -0.5 selects file
                // 0.
                if (current != (int)point.sz) {
                    //  reload images that have changed, do nothing on repeating compute positions
                    try {
                        in_image = ImageIO.read(this.in_files[clamp((int)point.sz, in_files.length)]);
                        width = in_image.getWidth();
                        height = in_image.getHeight();
                        current = (int)point.sz;
                        load_counter.incrementAndGet();
                    } 
                    catch (IOException e) {
                        // current is not updated on failure, so the next point tries the load
                        // again, and points are skipped until a read succeeds.
                        in_image = null;
                        e.printStackTrace();
                    }
                }
                if (in_image != null) {
                    //  set pixels
                    pixels[point.ty * stride + point.tx] = in_image.getRGB(clamp(point.sx, width), clamp(point.sy, height));
                }
            }
        } finally {
            mapping.countDown();
        }
    }  
    
    /**
     * Pins a value to 0 to limit - 1; with limit 640, -2 becomes 0 and 700 becomes 639.
     */
    static int clamp(final int val, final int limit) {
        if (val < 0)
            return 0;
        else
        if (val >= limit)
            return limit - 1;
        else
            return val;    
    }
}
//-----------------------------------------------------------------------------
// END TileMapper
//-----------------------------------------------------------------------------
