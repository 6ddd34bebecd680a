/*
 * Renders one output image by taking each output pixel from a chosen position in one of many input
 * frames. work builds the input context, gives each orbit its own tracker, takes the output size
 * from orbit1 and calls scan, then sorts the points, calls map and writes a timestamped PNG. scan
 * splits the output width into column tiles, one TileScanner thread per processor, and gathers
 * their point lists. map splits the sorted points across TileMapper threads that load frames and
 * copy pixels into one shared array. Timings are printed between stages, and any IOException ends
 * the run with a stack trace.
 */
package zenvafen;

import application.SL;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import zenvafen.func.Func;

public class OrbitScanner {
    
    static final int ap = Runtime.getRuntime().availableProcessors();
    
    // ---------------------------------------------------------
    //  OrbitScanner::work
    // ---------------------------------------------------------
    public static void work(final File[] in_files, final Orbit orbit1, final Orbit orbit2, final double mix, 
            final String range_label, final String tracker_fn) {
        System.out.println("cores  = " + ap);
        assert ap > 0 : ap;
        assert in_files != null && in_files.length > 0;
        ContextIn ictx;
        ContextOut octx;
        try {
            System.out.println("images = " + in_files.length);
            //
            long t0 = System.nanoTime();
            //
            ictx = new ContextIn(in_files);
            System.out.println("in     = " + ictx);
            //
            orbit1.setTracker(ExternalTracker.buildTracker(tracker_fn, ictx)); 
            // The output size comes from orbit1 alone; orbit2's returned context is discarded.
            octx = orbit1.buildContextOut(ictx);
            if (orbit2 != null) {
                orbit2.setTracker(ExternalTracker.buildTracker(tracker_fn, ictx));
                orbit2.buildContextOut(ictx);
            }
            System.out.println("out    = " + octx);
            //
            long t1 = System.nanoTime();
            System.out.println("cntx   = " + ((t1 - t0) / 1000000.0));
            //
            Point[] points = scan(orbit1, orbit2, mix, ictx, octx);
            long t2 = System.nanoTime();
            System.out.println("scan   = " + ((t2 - t1) / 1000000.0));
            //
            Arrays.sort(points);
            long t3 = System.nanoTime();
            System.out.println("sort   = " + ((t3 - t2) / 1000000.0));
            //
            int[] pixels = map(points, in_files, octx);
            long t4 = System.nanoTime();
            System.out.println("map    = " + ((t4 - t3) / 1000000.0));
            //
            BufferedImage out_image = new BufferedImage(octx.width, octx.height, BufferedImage.TYPE_INT_ARGB);
            // Pixels no mapper writes stay 0, which in ARGB is fully transparent black.
            out_image.setRGB(0, 0, octx.width, octx.height, pixels, 0, octx.width);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
            String m = "";
            if (orbit2 != null)
                m = "(mix="+mix+")"+orbit2; 
            String output_name = SL.out_path + "orbit-" + orbit1+ m + range_label+ "-" + sdf.format(new Date()) + ".png";
            // Spaces from the orbit names or label are removed from the file name.
            output_name = output_name.replace(" ", "");
            ImageIO.write(out_image, "png", new File(output_name));
            //
            long t5 = System.nanoTime();
            System.out.println("write  = " + ((t5 - t4) / 1000000.0));
            System.out.println("output = " + output_name);
        } 
        catch (IOException e) {
            e.printStackTrace();
        }   
    }

    // ---------------------------------------------------------
    //  OrbitScanner::scan
    // ---------------------------------------------------------
    private static Point[] scan(final Orbit orbit1, final Orbit orbit2, final double mix, 
            final ContextIn ictx, final ContextOut octx) {    
        assert orbit1 != null;
   
        TileScanner[] parallelScanner = new TileScanner[ap];
        CountDownLatch scanning = new CountDownLatch(parallelScanner.length); 
        CountDownLatch[] merging = new CountDownLatch[parallelScanner.length];
        //
        int per = octx.width / ap;
        // The first ap - 1 tiles get per columns and the last gets the remainder; width 1000 with
        // 6 cores gives per 166 and a last tile of 1000 - 830 = 170 columns.
        int rest = octx.width - (per * (ap - 1));
        for (int sx=0; sx<parallelScanner.length-1; sx++) {
            merging[sx] = new CountDownLatch(1);
            parallelScanner[sx] = new TileScanner(orbit1, orbit2, mix, 
                    ictx, octx, sx * per, per, 0, octx.height, scanning, merging[sx]);
            parallelScanner[sx].start();    
        }
        int sx = parallelScanner.length-1;
        merging[sx] = new CountDownLatch(1);
        parallelScanner[sx] = new TileScanner(orbit1, orbit2, mix, /*context*/
                ictx, octx, /*tile*/sx * per, /*tile*/rest, 0, octx.height, scanning, merging[sx]);
        parallelScanner[sx].start();
        try {
            // After this returns, every scanner's count and anchor are final and visible here.
            scanning.await();
        } 
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        //  accumulate
        int count = 0;
        for (sx=0; sx<parallelScanner.length; sx++)
            count += parallelScanner[sx].count;
        Point[] points = new Point[count];
        int px = 0;
        // Each scanner's list is copied newest first, and only then is that scanner's merging
        // latch released so its thread can end.
        for (sx=0; sx<parallelScanner.length; sx++) {
            for (Point p = parallelScanner[sx].anchor; p != null; p = p.next)
                points[px++] = p;
            merging[sx].countDown();    // release merging join
        }
        // When either orbit is a Func, sz is treated as a frame value and stretched over the input
        // depth. For example, sz from 2 to 6 with depth 100 gives factor 25, so 4 becomes 50 and
        // the largest point reaches 100, which TileMapper clamps to the last file.
        final boolean normalize = (orbit1 instanceof Func || orbit2 instanceof Func);
        if (normalize) {
            //  we are internally using the 3D value as a frame index
            //  normalize that values in order to be spread into all frames
            double maxsz = -Double.MAX_VALUE;
            double minsz = Double.MAX_VALUE;
            for (int pi=0; pi<points.length; pi++) {
                if (points[pi].sz > maxsz)
                    maxsz = points[pi].sz;
                if (points[pi].sz < minsz)
                    minsz = points[pi].sz;
            }
            double diffsz = maxsz - minsz;
            double factorsz =  ictx.depth / diffsz;
            for (int pi=0; pi<points.length; pi++) {
                points[pi].sz = factorsz * (points[pi].sz - minsz);
            }
        }
        
        return points;
    }
    
    // ---------------------------------------------------------
    //  OrbitScanner::map
    // ---------------------------------------------------------
    private static int[] map(final Point[] points, final File[] in_files, final ContextOut ctx) {
        assert points != null;
        assert in_files != null;
        int[] pixels = new int[ctx.width * ctx.height];
        // A quarter more mapper threads than cores; 8 cores gives 10 threads, and 1000 points
        // gives per 100 with 100 for the last slice.
        int ap2 = ap + ap / 4;
        int per = points.length / ap2;
        int rest = points.length - (per * (ap2 - 1)); 
        TileMapper[] parallelMapper = new TileMapper[ap2];
        CountDownLatch mapping = new CountDownLatch(parallelMapper.length); 
        // Shared between mapper threads and incremented once per successful image read.
        AtomicInteger load_counter = new AtomicInteger(0); // count actual files reads
        for (int mx=0; mx<parallelMapper.length-1; mx++) {
            // All mappers write the one pixels array, but each point has its own tx and ty, so no
            // two threads write the same element.
            parallelMapper[mx] = new TileMapper(points, in_files, pixels, /*context*/
                    /*tile*/mx * per, /*tile*/per, ctx.width, mapping, load_counter);
            parallelMapper[mx].start();    
        }
        parallelMapper[parallelMapper.length-1] = new TileMapper(points, in_files, pixels, /*context*/
                /*tile*/(ap2-1) * per, /*tile*/rest, ctx.width, mapping, load_counter);
        parallelMapper[parallelMapper.length-1].start();
        try {
            mapping.await();
            System.out.println("loads  = " + load_counter.get());
        } 
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        return pixels;
    }

}
