/*
 * Samples a band of swidth source rows per frame, giving each frame swidth consecutive output
 * columns that run up through the band.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class FixedHorizontalWideSlit extends OrbitRoot implements Orbit {
	private int where;
	private final int swidth;
	
	public FixedHorizontalWideSlit(File[] in_files, String[] args) {
		where = checkArg(args, 0) ? Integer.parseInt(args[0]) : -1;
		swidth = checkArg(args, 1) ? Integer.parseInt(args[1]) : 1;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		// The default centres the band of swidth rows vertically.
		if (where < 0)
			where = (ictx.height - swidth) / 2;
		// Output width is depth * swidth, so every frame gets swidth columns.
		octx = new ContextOut(ictx.depth * swidth, ictx.width);
		return octx;
	}

	@Override
	public void f(Point p) {
		p.sx = p.ty;	
		p.sy = where + (swidth - p.tx % swidth - 1);	
		// Integer division maps columns to frames. With swidth 4, tx 0 to 3 all read frame 0,
		// taking rows where + 3 down to where.
		p.sz = (p.tx / swidth);
	}
	
	@Override
	public String toString() {
		return "FixedHorizontalWideSlit [where=" + where + ", swidth=" + swidth + "]";
	}
}
