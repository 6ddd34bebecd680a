/*
 * Builds the input and output contexts for a set of frames, runs the combiner, and saves each
 * result as a PNG. The input size comes from the first frame, and the combiner derives the output
 * size from it. The combiner is called in a fixed order: pre, then combine, then post with index
 * 0, 1, 2 and so on until post returns null. Each phase's time is printed in milliseconds, and an
 * IOException is printed and ends the run.
 */
package zenvafen;

import application.SL;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * Runs a combiner over all frames, then writes each image its post step returns as a PNG.
 */
public class CombineScanner {

    /**
     * Only printed here as a diagnostic; nothing in this method splits work by it.
     */
    static final int ap = Runtime.getRuntime().availableProcessors();

    // ---------------------------------------------------------
    //  CombineScanner::work
    // ---------------------------------------------------------
    public static void work(final File[] in_files, final ConCombine combiner, 
            final String range_label, final String tracker_fn) {
        System.out.println("cores  = " + ap);
        // Checked only when the JVM runs with assertions enabled; otherwise an empty array fails
        // later, when ContextIn reads the first frame.
        assert in_files != null && in_files.length > 0;
        try {
            System.out.println("images = " + in_files.length);
            //
            long t0 = System.nanoTime();
            //
            ContextIn ictx = new ContextIn(in_files);
            System.out.println("in     = " + ictx);
            // The combiner picks the output size from the input context, and that size fixes the
            // shape of every pixel array post returns.
            ContextOut octx = combiner.buildContextOut(ictx);
            System.out.println("out    = " + octx);
            //
            long t1 = System.nanoTime();
            // Nanoseconds divided by 1e6 give milliseconds as a double; for example, 2500000 ns
            // prints as 2.5.
            System.out.println("cntx   = " + ((t1 - t0) / 1000000.0));
            //
            combiner.pre();
            // Both steps run once and finish before any post call, so post only reads finished
            // results.
            combiner.combine();
            long t2 = System.nanoTime();
            System.out.println("combine= " + ((t2 - t1) / 1000000.0));
            //
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
            int[] pixels;
            // Every non-null result of post is one output image; e.g. MMA gives max, min and avr.
            for (int i = 0; (pixels = combiner.post(i)) != null; i++) {
                BufferedImage out_image = new BufferedImage(octx.width, octx.height, BufferedImage.TYPE_INT_ARGB);
                // The pixels are row-major with a scan width of the output width, so each array
                // must hold at least width times height ARGB values.
                out_image.setRGB(0, 0, octx.width, octx.height, pixels, 0, octx.width);
                // The timestamp only has second resolution, so outputs from one run are kept apart
                // by name(i).
                String output_name = SL.out_path + "combine-" + combiner + combiner.name(i) + range_label + "-" + sdf.format(new Date()) + ".png";
                output_name = output_name.replace(" ", "");
                ImageIO.write(out_image, "png", new File(output_name));
                System.out.println("output = " + output_name);
            }
            long t3 = System.nanoTime();
            System.out.println("write  = " + ((t3 - t2) / 1000000.0));
        } 
        catch (IOException e) {
            e.printStackTrace();
        }   
    }
}
