/*
 * Ranks every image after the first by how much it differs from the first. work decodes the
 * reference once and, for each other file, calls map. map cuts the reference height into row
 * bands, one AnalysisMapper thread per processor, waits on a shared latch and adds up their sums.
 * The results are sorted ascending and the twenty smallest are printed with timings. At least two
 * files are required, and an IOException ends the whole run with a stack trace.
 */
package zenvafen;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

public class AnalysisScanner {

    /**
     * Read once at class load; it sets both the thread count and the number of row bands in map.
     */
    static final int ap = Runtime.getRuntime().availableProcessors();
    
    // ---------------------------------------------------------
    //  AnalysisScanner::work
    // ---------------------------------------------------------
    public static void work(File[] in_files) {
        System.out.println("cores  = " + ap);
        assert ap > 0 : ap;
        assert in_files != null && in_files.length > 1;
        final ArrayList<DiffDesc> diffs = new ArrayList<>();
        try {
            System.out.println("images = " + in_files.length);
            //
            long t0 = System.nanoTime();
            //
            BufferedImage ref_image = ImageIO.read(in_files[0]);
            WritableRaster ref = ref_image.getRaster();
            
            for (int i=1; i<in_files.length; i++) {
                BufferedImage in_image = ImageIO.read(in_files[i]);
                // Each compared image must be at least as wide and tall as the reference, because
                // the mappers read its raster over the reference's extent.
                long diff = map(ref, in_image);
                diffs.add(new DiffDesc(in_files[i], diff));
            }
            //
            long t1 = System.nanoTime();
            System.out.println("analy  = " + ((t1 - t0) / 1000000.0));
            //
            Collections.sort(diffs, new DiffDescComparator());
            long t2 = System.nanoTime();
            System.out.println("sort   = " + ((t2 - t1) / 1000000.0));
            //
            for (int bx=0; bx<20 && bx<diffs.size(); bx++)
                System.out.println("best " + bx + " = " + diffs.get(bx).f + " diff = " + diffs.get(bx).d);
        } 
        catch (IOException e) {
            e.printStackTrace();
        }   
    }
 
    // ---------------------------------------------------------
    //  AnalysisScanner::map
    // ---------------------------------------------------------
    private static long map(final WritableRaster ref, final BufferedImage in_image) {
        // The first ap - 1 bands get per rows and the last gets the remainder; height 1001 with 8
        // cores gives per 125 and a last band of 1001 - 875 = 126 rows.
        int per = ref.getHeight() / ap;
        int rest = ref.getHeight() - (per * (ap - 1)); 
        AnalysisMapper[] parallelMapper = new AnalysisMapper[ap];
        CountDownLatch mapping = new CountDownLatch(parallelMapper.length); 
        for (int mx=0; mx<parallelMapper.length-1; mx++) {
            parallelMapper[mx] = new AnalysisMapper(/*context*/ref, in_image.getRaster(), /*tile*/mx * per, /*tile*/per, mapping);
            parallelMapper[mx].start();    
        }
        parallelMapper[parallelMapper.length-1] = new AnalysisMapper(/*context*/ref, in_image.getRaster(), /*tile*/(ap-1) * per, /*tile*/rest, mapping);
        parallelMapper[parallelMapper.length-1].start();
        try {
            // Returns once every mapper has counted down, which also makes each mapper's diff
            // visible here.
            mapping.await();
        } 
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        long difference = 0;
        for (int mx=0; mx<parallelMapper.length; mx++) {
            difference += parallelMapper[mx].diff;    
        }
        return difference;
    }    
}
