/*
 * Samples one fixed source column over time and interleaves frame pairs into alternate output
 * rows. The output has half as many columns as frames and twice the source rows.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class Fixed2VerticalSlit extends OrbitRoot implements Orbit {
	private int where = -1;

	
	public Fixed2VerticalSlit(File[] in_files, String[] args) {
		where = checkArg(args, 0) ? Integer.parseInt(args[0]) : -1;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		// A missing or negative column argument selects the middle column.
		if (where < 0)
			where = ictx.width / 2;
		// Each output column uses two frames, hence depth / 2. Each source row fills two output
		// rows, hence the doubled height.
		octx = new ContextOut(ictx.depth / 2, 2 * ictx.height);	// height doubled
		return octx;
	}

	@Override
	public void f(Point p) {
		
		/* pixel split mapping: odd target rows take even frames,
		 * even target rows take odd frames
		 */
		
		if ((p.ty % 2) != 0) {
			p.sx = where;
			// Rows 2k and 2k+1 both read source row k. For tx = 3, row 5 reads frame 6 and row 4
			// reads frame 7.
			p.sy = (p.ty / 2);
			p.sz = 2 * p.tx;
		}
		else {
			p.sx = where;
			p.sy = (p.ty / 2);
			p.sz = 2 * p.tx + 1;
		}
	}
	
	
	@Override
	public String toString() {
		return "Fixed2VerticalSlit [where=" + where + "]";
	}
}
