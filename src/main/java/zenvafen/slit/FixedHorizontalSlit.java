/*
 * Scans one fixed source row across all frames. Each output column is a frame index, and each
 * output row is a source column.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class FixedHorizontalSlit extends OrbitRoot implements Orbit {
	private int where;
	
	public FixedHorizontalSlit(File[] in_files, String[] args) {
		where = checkArg(args, 0) ? Integer.parseInt(args[0]) : -1;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		// A missing or negative row argument selects the middle row.
		if (where < 0)
			where = ictx.height / 2;
		octx = new ContextOut(ictx.depth, ictx.width);
		return octx;
	}

	@Override
	public void f(Point p) {
		// Output height equals input width, so ty walks every source column of the chosen row.
		p.sx = p.ty;
		p.sy = where;
		p.sz = p.tx;
	}
	
	@Override
	public String toString() {
		return "FixedHorizontalSlit [where=" + where + "]";
	}
}
