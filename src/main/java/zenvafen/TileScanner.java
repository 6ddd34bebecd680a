/*
 * Computes the points for a rectangle of output pixels, one Point per pixel. Each point goes
 * through orbit1 and, if orbit2 is given, is blended with orbit2's result. The scanner adds each
 * point to the front of the list at anchor and counts down scanning when done. It then blocks on
 * merging until the collector has copied its list, which keeps the thread alive until then.
 */
package zenvafen;

import java.util.concurrent.CountDownLatch;

// ---------------------------------------------------------
//  TileScanner
// ---------------------------------------------------------
class TileScanner extends Thread {

    final int start_x;
    final int len_x;
    final int start_y;
    final int len_y;
    final Orbit orbit1;
    final Orbit orbit2;
    final double mix;
    final ContextIn ictx;
    final ContextOut octx;
    final CountDownLatch scanning;
    final CountDownLatch merging;
    /**
     * Ends equal to len_x * len_y; it and anchor are read by the collector after the scanning
     * latch is released.
     */
    int count;
    Point anchor;
    
    public TileScanner(final Orbit orbit1, final Orbit orbit2, final double mix, 
            final ContextIn ictx, final ContextOut octx,
            final int start_x, final int len_x, final int start_y, final int len_y, 
            final CountDownLatch scanning, final CountDownLatch merging) {
        this.orbit1 = orbit1;
        this.orbit2 = orbit2;
        this.mix = mix;
        this.ictx = ictx;
        this.octx = octx;
        this.start_x = start_x;
        this.len_x = len_x;
        this.start_y = start_y;
        this.len_y = len_y;
        this.scanning = scanning;
        this.merging = merging;
    }

    public void run() {
        //  producer
        try {
            count = 0;
            for (int ix=0; ix<len_x; ix++) 
                for (int iy=0; iy<len_y; iy++) {
                    Point p1 = new Point(anchor, start_x+ix, start_y+iy);
                    orbit1.f(p1);
                    if (orbit2 != null) {
                        // A separate point for orbit2 whose values only feed the blend; it never
                        // joins the list.
                        Point p2 = new Point(anchor, start_x+ix, start_y+iy);
                        orbit2.f(p2);
                        // Weighted blend where mix is orbit1's share; mix 0.75 with sx values 100
                        // and 200 gives 125, and the int cast truncates.
                        p1.sx = (int)(mix * p1.sx + (1-mix) * p2.sx);
                        p1.sy = (int)(mix * p1.sy + (1-mix) * p2.sy);
                        p1.sz =    mix * p1.sz + (1-mix) * p2.sz;
                    }
                    anchor = p1;
                    count++;
                }
        } 
        finally {
            // In finally, so a failing orbit still releases the collector waiting on scanning.
            scanning.countDown();
        }  
        //  consumer
        try {
            // Holds the thread until the collector has copied this scanner's list and released its
            // merging latch.
            merging.await();
        } 
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }     
}
