/*
 * Treats the output column as depth and the output row as the source column. The source row is
 * read from the tracker at that depth and measured up from the bottom edge of the frame.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class StableHorizontalTracker extends OrbitRoot implements Orbit {
	final int smooth;
	final boolean normalized;

	public StableHorizontalTracker(File in_files[], String[] args) {
		smooth = checkArg(args, 0) ? Integer.parseInt(args[0]) : 0;
		// Any second argument other than the literal "0" turns normalizing on.
		normalized = checkArg(args, 1) ? !args[1].equals("0") : false;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		octx = new ContextOut(ictx.depth, ictx.width);
		// The tracker gets smooth smoothing passes, then optional normalizing, before f reads it.
		// A smooth value of 0 or less skips the passes.
		for (int so = 0; so < smooth; so++)
			tracker.doSmoothing();
		if (normalized)
			tracker.normalize();
		return octx;
	}

	@Override
	public void f(Point p) {
		p.sx = p.ty;
		p.sy = ictx.height - tracker.yAt(p.tx, ictx.height);
		p.sz = p.tx;
	}

	@Override
	public String toString() {
		return "StableHorizontalTracker [smooth=" + smooth + ", normalized=" + normalized + "]";
	}
}
