/*
 * Builds a table of logistic-map orbits, one row per output column, and uses it to choose frames.
 * Row ai uses a = 3.0 + ai / depth. Its first skip iterations are dropped, and the next width
 * values, each scaled by depth, fill the row. f reads the table with target x choosing the row and
 * target y the iteration.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class FeigenbaumHorizontal extends OrbitRoot implements Orbit {
	final int skip = 100; // iterations discarded before sampling
	int[] lookup;
	static double step(double p, double a) {
		return a * p * (1 - p);
	}
	
	public FeigenbaumHorizontal(File[] in_files, String[] args) {
		
	}

	/* (non-Javadoc)
	 * @see zenvafen.Orbit#buildContextOut(zenvafen.ContextIn)
	 */
	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		// Each row holds width entries, and row ai starts at ai * width.
		lookup = new int [ictx.depth * ictx.width];
		
		/* 'a' runs from 3.0 towards 4.0 over the depth */
		double delta_a = 1.0 / ictx.depth;
		
		for (int ai = 0; ai < ictx.depth; ai++) {
			double min = Double.MAX_VALUE, max = Double.MIN_VALUE;
			
			double p = 0.3;
			
			// Dropping early iterations lets p settle onto its long-run cycle before any value is
			// stored.
			for (int i = 0; i < skip; i++)
				p = step(p, 3.0 + (delta_a * ai));
	
			int li = ai * ictx.width;
			
			for (int j = 0; j < ictx.width; j++) {
				p = step(p, 3.0 + (delta_a * ai));
				
				if (p < min)
					min = p;
				if (p > max)
					max = p;
				
				// For a below 4, p stays at or below a / 4 < 1, so each entry is a frame index
				// below depth.
				lookup[li++] = (int) (p * ictx.depth);
			}
		}

		this.ictx = ictx;
		
		octx = new ContextOut(ictx.depth, ictx.width);
		return octx;
	}

	
	@Override
	public void f(Point p) {
		p.sx = p.ty;
		// p.tx ranges over depth rows and p.ty over width columns, matching the table's layout.
		// The source row is target x rescaled from output width to input height.
		p.sz = lookup[p.tx * ictx.width + p.ty];
		p.sy = (int) ((double) p.tx / octx.width * ictx.height);
	}
	
	@Override
	public String toString() {
		return "FeigenbaumHorizontal []";
	}
}
