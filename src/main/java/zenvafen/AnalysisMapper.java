/*
 * Sums, for one band of rows, the absolute differences between the first three samples of each
 * pixel in two rasters. The constructor sizes flat buffers for the band. run copies the band out
 * of both rasters with getPixels and walks the pixels, adding to diff. Every exit from run counts
 * down the shared latch, so the caller waiting on it always wakes and can then read diff.
 */
package zenvafen;

import java.awt.image.WritableRaster;
import java.util.concurrent.CountDownLatch;

//-----------------------------------------------------------------------------
// AnalysisMapper
//-----------------------------------------------------------------------------
/*
* A parallel mapper summing the pixel difference over a band of rows.
*/
class AnalysisMapper extends Thread {

    final WritableRaster ref;
    final WritableRaster compare;
    final CountDownLatch mapping;
    final int start;
    /**
     * Row length in pixels, taken from ref alone; compare must be at least this wide over the same
     * rows.
     */
    final int len;
    final int width;
    /**
     * Flat sample buffers holding len rows of width pixels, with each pixel's bands stored side by
     * side, so their size is bands * width * len.
     */
    final int ref_line[];
    final int compare_line[];
    final int ref_bands;
    final int compare_bands;
    
    /**
     * Written only by this thread in run and read by the caller after the latch is released; the
     * latch's countDown/await ordering makes the final value visible.
     */
    long diff;
    
    //---------------------------------------------------------------------
    // AnalysisMapper::AnalysisMapper
    //---------------------------------------------------------------------
    public AnalysisMapper(final WritableRaster ref, final WritableRaster compare, final int start, final int len, 
            final CountDownLatch mapping) {
        this.ref = ref;
        this.compare = compare;
        this.start = start;
        this.len = len;       
        this.mapping = mapping;
                
        width = ref.getWidth();
        
        ref_bands = ref.getNumBands();        
        ref_line = new int[ref_bands * width * len];
        
        compare_bands = compare.getNumBands();        
        compare_line = new int[compare_bands * width * len];
    }   
    //-----------------------------------------------------------
    // AnalysisMapper::run
    //-----------------------------------------------------------
    public void run() {
        diff = 0;
        try {          
            ref.getPixels(0, start, width, len, ref_line);
            // Both rasters are read at the same offset with ref's width and len rows, so compare
            // must cover those rows too.
            compare.getPixels(0, start, width, len, compare_line);
            
            for (int lx = 0; lx < len; lx++) {
                for (int ix = 0; ix < width; ix++) {
                    //  ref
                    int rx = ref_bands * (lx * width + ix);
                    int r1 = ref_line[rx];
                    int g1 = ref_line[rx+1];
                    int b1 = ref_line[rx+2];
                    //  compare
                    int cx = compare_bands * (lx * width + ix);
                    int r2 = compare_line[cx];
                    int g2 = compare_line[cx+1];
                    int b2 = compare_line[cx+2];
                    
                    int rd = Math.abs(r1 - r2);
                    int gd = Math.abs(g1 - g2);
                    int bd = Math.abs(b1 - b2);
              
                    // With 8-bit samples one pixel adds at most 3 * 255 = 765, and the sum is held
                    // in a long.
                    diff += (rd + gd + bd);
                }
            }
        } 
        finally {
            // Placed in finally so an exception in getPixels or the loop still releases the
            // waiting caller.
            mapping.countDown();
        }
    } 
}

//-----------------------------------------------------------------------------
// END AnalysisMapper
//-----------------------------------------------------------------------------
