/*
 * Keeps each pixel's position and takes its depth from the tracker, sampled at the pixel's column
 * as a fraction of frame width, so every pixel in a column shares one depth. buildContextOut
 * smooths and optionally normalizes the tracker, and it must run before f.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class VerticalTrackerSlit extends OrbitRoot implements Orbit {
	final int smooth;
	final boolean normalized;

	public VerticalTrackerSlit(File in_files[], String[] args) {
		smooth = checkArg(args, 0) ? Integer.parseInt(args[0]) : 0;
		normalized = checkArg(args, 1) ? !args[1].equals("0") : false;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		octx = new ContextOut(ictx.width, ictx.height);
		for (int so = 0; so < smooth; so++)
			tracker.doSmoothing();
		if (normalized)
			tracker.normalize();
		return octx;
	}

	@Override
	public void f(Point p) {
		p.sx = p.tx;
		p.sy = p.ty;
		// The column becomes a fraction in 0..1; for a 200-wide frame, column 50 queries the
		// tracker at 0.25.
		p.sz = tracker.xNear(p.tx * 1.0 / ictx.width);
		if (p.ty == 0) {
			System.out.println(p);
		}
	}

	@Override
	public String toString() {
		return "VerticalTrackerSlit [smooth=" + smooth + ", normalized=" + normalized + "]";
	}
}
