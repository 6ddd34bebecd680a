/*
 * Treats the output column as depth and keeps the output row as the source row. The source column
 * comes from the tracker at that depth, scaled by the frame width.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class StableVerticalTracker extends OrbitRoot implements Orbit {
	final int smooth;
	final boolean normalized;

	public StableVerticalTracker(File in_files[], String[] args) {
		smooth = checkArg(args, 0) ? Integer.parseInt(args[0]) : 0;
		// Normalizing is on for any second argument except the literal "0".
		normalized = checkArg(args, 1) ? !args[1].equals("0") : false;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		octx = new ContextOut(ictx.depth, ictx.height);
		// Smoothing passes and optional normalizing must both finish here, because f reads the
		// tracker afterwards.
		for (int so = 0; so < smooth; so++)
			tracker.doSmoothing();
		if (normalized)
			tracker.normalize();
		return octx;
	}

	@Override
	public void f(Point p) {
		// The output column is passed as the depth index, and the frame width is passed as the
		// scale for the result.
		p.sx = tracker.xAt(p.tx, ictx.width);
		p.sy = p.ty;
		p.sz = p.tx;
	}

	@Override
	public String toString() {
		return "StableVerticalTracker [smooth=" + smooth + ", normalized=" + normalized + "]";
	}
}
