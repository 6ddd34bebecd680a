/*
 * Leaves every pixel in place and takes its depth from the pixel's position in a scan order, so
 * depth sweeps once across the whole frame. dir picks row-major or column-major order, each run
 * forward or reversed.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class LinearPixel extends OrbitRoot implements Orbit {
	final int dir;

	public LinearPixel(File in_files[], String[] args) {
		// Any integer argument is folded into 0..3 by taking its absolute value modulo 4; with no
		// argument the order is row-major and forward.
		dir = checkArg(args, 0) ? Math.abs(Integer.parseInt(args[0])) % 4 : 0;
	}

	double num_pixels = 0;

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		octx = new ContextOut(this.ictx.width, this.ictx.height);
		num_pixels = this.ictx.width * this.ictx.height;
		return octx;
	}

	@Override
	public void f(Point p) {
		p.sx = p.tx;
		p.sy = p.ty;
		double ratio = 0;
		switch (dir) {
		case 0:
			// Row-major index over pixel count: in a 10x4 frame, pixel (3,2) has index 23 of 40,
			// giving a ratio of 0.575.
			ratio = (p.ty * ictx.width + p.tx) / num_pixels;
			break;
		case 1:
			ratio = (p.tx * ictx.height + p.ty) / num_pixels;
			break;
		case 2:
			ratio = 1 - (p.ty * ictx.width + p.tx) / num_pixels;
			break;
		case 3:
			ratio = 1 - (p.tx * ictx.height + p.ty) / num_pixels;
			break;
		}
		p.sz = ratio * ictx.depth;
	}

	@Override
	public String toString() {
		return "LinearPixel [dir=" + dir + "]";
	}
}
