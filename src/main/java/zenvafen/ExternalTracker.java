/*
 * Turns a tracker text file of "frame x y" lines into one position per frame. build runs
 * readTracker, which averages repeated frames, then interpolate, which fills missing frames, then
 * checkConsistency. xAt, yAt, xNear and yNear are lookups and need every frame filled, so build
 * must finish first. doSmoothing and normalize then change the positions in place. buildTracker
 * returns null when no file name is given, which callers take to mean no tracker.
 */
package zenvafen;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ExternalTracker {
  
    ContextIn ictx;
    /**
     * Indexed by frame number with length equal to the input depth; after build, entry ff holds
     * frame ff.
     */
    FramePosition[] frames;
    
    ExternalTracker(final ContextIn ictx) {
        this.ictx = ictx;
        this.frames = new FramePosition[this.ictx.depth];
    }
    
    /**
     * Pins a frame index to the array ends; with 100 frames, -3 becomes 0 and 250 becomes 99.
     */
    private int clamp(final int f) {
        if (f < 0)
            return 0;
        else 
        if (f >= frames.length)
            return frames.length-1;
        else 
            return f;
    }
    
    /**
     * Scales the stored x and truncates toward zero; an x of 0.25 with factor 800 gives 200.
     */
    public int xAt(final int frame, final int factor) { return (int)(frames[clamp(frame)].x * factor); }
    
    /**
     * Linear scan for the frame whose x is closest to the argument; the strict less-than keeps the
     * earliest frame on ties, and an empty array returns 0.
     */
    public int xNear(final double x) {
        double min = Double.MAX_VALUE;
        int at = 0;
        for (int ff=0; ff<frames.length; ff++) {
            double diff = Math.abs(frames[ff].x - x);
            if (diff < min) {
                min = diff;
                at = frames[ff].frame;
            }
        }
        return at;
    }
    
    public int yNear(final double y) {
        double min = Double.MAX_VALUE;
        int at = 0;
        for (int ff=0; ff<frames.length; ff++) {
            double diff = Math.abs(frames[ff].y - y);
            if (diff < min) {
                min = diff;
                at = frames[ff].frame;
            }
        }
        return at;
    }
    
    public int yAt(final int frame, final int factor) { return (int)(frames[clamp(frame)].y * factor); }

    /**
     * Skips empty lines and lines starting with "<", and accepts only lines that split on single
     * spaces into exactly three tokens. Frame numbers at or past depth are ignored, and malformed
     * numbers throw NumberFormatException.
     */
    private void readTracker(final String tracker_fn) throws IOException {
        try (BufferedReader br = new BufferedReader(new FileReader(tracker_fn))) {
            String line = br.readLine();
            while (line != null) {
                if (line.length() < 1 || line.startsWith("<")) {
                    line = br.readLine();
                    continue;
                }
                String[] s = line.split(" ");
                if (s.length == 3) {
                    int f = Integer.parseInt(s[0]);
                    if (f >= ictx.depth) {
                        line = br.readLine();
                        continue;
                    }
                    double x = Double.parseDouble(s[1]);
                    double y = Double.parseDouble(s[2]);                        
                    // A repeated frame adds its coordinates to the running sums and increments
                    // occurrences, so the averaging below can divide them.
                    if (frames[f] == null)
                        frames[f] = new FramePosition(f, x, y);
                    else {
                        frames[f].x += x;
                        frames[f].y += y;
                        frames[f].occurrences++;
                    }        
                }
                line = br.readLine();
            }
        } 
        
        // Turns the sums into means; frame 7 read twice with x 10 and 14 holds 24 with occurrences
        // 2, which becomes 12 with occurrences reset to 1.
        for (int ff=0; ff<ictx.depth; ff++)
            if (frames[ff] != null && frames[ff].occurrences > 1) {
                frames[ff].x /= frames[ff].occurrences;
                frames[ff].y /= frames[ff].occurrences;
                frames[ff].occurrences = 1;
            }        
    }
    
    /**
     * A gap is a run of null entries that starts after a filled frame and ends at the next filled
     * one. Each gap gets points spaced evenly on the line between its two neighbours. The walk
     * reads the entry just before the gap, so frame 0 must have been read. Debug lines print each
     * gap and the filled positions.
     */
    private void interpolate() {
        int gap_start = -1;
        int gap_end = -1;
        for (int ff=0; ff<ictx.depth; ff++) {
            if (gap_start == -1 && frames[ff] == null)
                gap_start = ff;
            else
            if (gap_start != -1 && gap_end == -1 && frames[ff] != null) {
                gap_end = ff;
                //  distribute
                double dx = (frames[gap_end].x - frames[gap_start-1].x) / (gap_end - gap_start + 1);
                double dy = (frames[gap_end].y - frames[gap_start-1].y) / (gap_end - gap_start + 1);
                System.out.println(gap_start + " " + gap_end);
                int step = 1;
                System.out.println(gap_start-1 + " " + frames[gap_start-1]);
                for (int gx=gap_start; gx<gap_end; gx++) {
                    frames[gx] = new FramePosition(
                            frames[gap_start - 1].frame + step,
                            frames[gap_start - 1].x + dx * step, 
                            frames[gap_start - 1].y + dy * step);
                    System.out.println("" + gx + " " + frames[gx]); 
                    step++;
                }
                System.out.println(gap_end + " " + frames[gap_end]);
                //  prepare for the next gap
                gap_start = gap_end = -1;
                
            }
        }
        // fill remaining gaps by repeating the previous frame
        for (int ff=1; ff<ictx.depth; ff++) {
            if (frames[ff] == null && frames[ff-1] != null)
                frames[ff] = new FramePosition(frames[ff-1].frame+1, frames[ff-1].x, frames[ff-1].y);
        }
        System.out.println(frames.length-1 + " " + frames[frames.length-1]);
    }

    /**
     * Only runs with assertions enabled, and confirms that every frame is filled and stored at its
     * own index.
     */
    private void checkConsistency() {
        assert frames.length == ictx.depth;
        for (int ff=0; ff<frames.length; ff++) {
            assert frames[ff] != null;
            assert frames[ff].frame == ff;
        }
    }

    /**
     * Applies a 1-2-4-2-1 weighted average whose weights sum to 10, reading only the old values
     * because results go to a separate array; x values 0, 0, 10, 0, 0 give 40 / 10 = 4 at the
     * centre. The first two and last two frames are copied unchanged.
     */
    public void doSmoothing() {
        FramePosition[] sf = new FramePosition[frames.length];
        for (int ff=0; ff<frames.length; ff++)
            sf[ff] = new FramePosition(frames[ff]);
        for (int ff=2; ff<frames.length-2; ff++) {
            double x = (frames[ff-2].x + 2 * frames[ff-1].x + 4 * frames[ff].x + 2 * frames[ff+1].x + frames[ff+2].x) / 10;
            double y = (frames[ff-2].y + 2 * frames[ff-1].y + 4 * frames[ff].y + 2 * frames[ff+1].y + frames[ff+2].y) / 10;
            sf[ff] = new FramePosition(ff, x, y);
        }
        frames = sf;
    }

    
    /**
     * Rescales x and y separately onto 0 to 1 using the smallest and largest value over all
     * frames; if every x is equal, xrange is 0 and each result is NaN.
     */
    public void normalize() {
        double xmin = frames[0].x;
        double xmax = frames[0].x;
        double ymin = frames[0].y;
        double ymax = frames[0].y;
        for (int ff=1; ff<frames.length; ff++) {
            if (frames[ff].x < xmin) xmin = frames[ff].x;
            if (frames[ff].x > xmax) xmax = frames[ff].x; 
            if (frames[ff].y < ymin) ymin = frames[ff].y;
            if (frames[ff].y > ymax) ymax = frames[ff].y; 
        }
        double xrange = xmax - xmin;
        double yrange = ymax - ymin;
        for (int ff=0; ff<frames.length; ff++) {
            frames[ff].x = (frames[ff].x - xmin) / xrange;
            frames[ff].y = (frames[ff].y - ymin) / yrange;
        }
    }
    
    void build(String tracker_fn, ExternalTracker tracker) throws IOException {
        readTracker(tracker_fn);
        interpolate();
        checkConsistency();
    }

    // ---------------------------------------------------------
    // ExternalTracker::buildTracker
    // ---------------------------------------------------------
    static ExternalTracker buildTracker(String tracker_fn, final ContextIn ictx) throws IOException {
        if (tracker_fn != null && tracker_fn.length() > 0) {
            ExternalTracker tracker = new ExternalTracker(ictx);
            tracker.build(tracker_fn, tracker);
            return tracker;
        }
        else
            return null;
    }
    
}
