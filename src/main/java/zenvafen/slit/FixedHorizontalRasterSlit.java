/*
 * Reads a band of swidth source rows, taking one row per output column. It cycles through the
 * band's rows while advancing frames in blocks of swidth.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class FixedHorizontalRasterSlit extends OrbitRoot implements Orbit {
	private int where;
	private final int swidth;
	
	public FixedHorizontalRasterSlit(File[] in_files, String[] args) {
		where = checkArg(args, 0) ? Integer.parseInt(args[0]) : -1;
		swidth = checkArg(args, 1) ? Integer.parseInt(args[1]) : 1;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		if (where < 0)
			where = (ictx.height - swidth) / 2;
		octx = new ContextOut(ictx.depth, ictx.width);
		return octx;
	}

	@Override
	public void f(Point p) {
		p.sx = p.ty;
		// Within each block of swidth columns, the row climbs up the band. With swidth 3 and where
		// 10, tx 0, 1, 2 read rows 12, 11, 10.
		p.sy = where + (swidth - p.tx % swidth - 1);
		// The frame is rounded down to a multiple of swidth: tx 0 to 2 read frame 0 and tx 3 reads
		// frame 3.
		p.sz = (p.tx / swidth) * swidth;
	}
	
	@Override
	public String toString() {
		return "FixedHorizontalRasterSlit [where=" + where + ", swidth=" + swidth + "]";
	}
}
