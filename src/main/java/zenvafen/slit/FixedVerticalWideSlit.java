/*
 * Samples a band of swidth source columns per frame, giving each frame swidth consecutive output
 * columns that run leftward across the band.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class FixedVerticalWideSlit extends OrbitRoot implements Orbit {
	private int where;
	private final int swidth;
	
	public FixedVerticalWideSlit(File[] in_files, String[] args) {
		where = checkArg(args, 0) ? Integer.parseInt(args[0]) : -1;
		swidth = checkArg(args, 1) ? Integer.parseInt(args[1]) : 1;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		// The default centres the band of swidth columns horizontally.
		if (where < 0)
			where = (ictx.width - swidth) / 2;
		// Output width is depth * swidth, so each frame spans swidth columns.
		octx = new ContextOut(ictx.depth * swidth, ictx.height);
		return octx;
	}

	@Override
	public void f(Point p) {
		// With swidth 3 and where 100, tx 0, 1, 2 read columns 102, 101, 100 of frame 0, and tx 3
		// starts frame 1 at 102.
		p.sx = where + (swidth - p.tx % swidth - 1);
		p.sy = p.ty;	
		p.sz = (p.tx / swidth);		
	}
	
	@Override
	public String toString() {
		return "FixedVerticalWideSlit [where=" + where + ", swidth=" + swidth + "]";
	}
}
