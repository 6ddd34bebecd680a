/*
 * Feeds each target pixel's own x and y through unchanged and picks its frame from g. Subclasses
 * supply g over normalised coordinates.
 */
package zenvafen.func;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public abstract class Func extends OrbitRoot implements Orbit {
	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		octx = new ContextOut(ictx.width, ictx.height);
		return octx;
	}

	@Override
	public void f(Point p) {
		p.sx = p.tx;
		p.sy = p.ty;
		// Dividing by width and height puts g's inputs in [0, 1), so a g result in [0, 1) scales
		// to a frame index below depth.
		p.sz = ictx.depth * g(p.tx / (double)ictx.width, p.ty / (double)ictx.height);
	}

	public abstract double g(double x, double y);
}
