package zenvafen.slit;

import java.io.File;
import java.util.Vector;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

/**
 * Scans out a circle: each output row is one point on the circle, and each output column is a
 * frame.
 */
public class CircularDDA extends OrbitRoot implements Orbit {
	// 8 slices: top/bottom/left/right *AND* corners
	private static final int SLICES = 8;
	
	final ArgState arg_x0, arg_y0, arg_r;
	int x0, y0, r;
	Vector<Integer> vx, vy;
	int[] tx, ty;
	
	public CircularDDA(File[] in_files, String[] args) {
		arg_x0 = checkArgState(args, 0, -1);
		arg_y0 = checkArgState(args, 1, -1);
		arg_r = checkArgState(args, 2, -1);
	}

	private void append(int x, int y) {
		vx.add(x);
		vy.add(y);
	}
	
	//Bresenham's circle algorithm
	private void ddaCircle(int lx0, int ly0, int lr) {
		/*
		 * Midpoint circle for one octant, centred on the origin;
		 * 'd' is the decision variable, starting at (5 / 4) - r.
		 */
		
		int x = 0;
		int y = lr;
		// Midpoint test value for the first step; for example, r = 10 starts d at -8.75.
		double d = (5 / 4.0) - lr;

		append(x, y);

		// The last point appended may lie on the diagonal or one step past it.
		while (y > x) { // x increases, y decreases
			if (d <= 0) { // East?
				d += (2 * x) + 3;
			} else { // South-East?
				d += (2 * (x - y)) + 5;
				y--;
			}
			x++;
			
			append(x, y);
		}
	}
	
	/**
	 * Whether the entry at j duplicates an earlier entry of the table
	 */
	private static boolean testDub(int[] tax, int[] tay, int j) {
		// Searches every earlier entry, so building the table is quadratic in its length.
		for (int i = j - 1; i >= 0; i--)
			if (tax[i] == tax[j] && tay[i] == tay[j])
				return true;
		return false;
	}
	
	/**
	 * Create a circular table of image co-ordinates, suitable for using a zenvafen
	 * to scan out a circle
	 */
	private void buildTable() {
		vx = new Vector<Integer>();
		vy = new Vector<Integer>();
		
		ddaCircle(x0, y0, r);
		
		// Sized for eight full octant copies; dropped seam duplicates leave j at or below this
		// length.
		int[] tax = new int[SLICES * vx.size()];
		int[] tay = new int[SLICES * vy.size()];
		int j = 0;
		
		for (int i = 0; i < vx.size(); i++) { //TR to right start Octant: x from 0 to r , y from r to 0
			tax[j] = vx.get(i) + x0;
			tay[j] = vy.get(i) + y0;
			// The first octant needs no duplicate test because no earlier entries exist.
			j++;
		}
		for (int i = vx.size() - 1; i >= 0; i--) { //right start to BR Octant: y from 0 to r , x from r to 0
			tax[j] = vy.get(i) + x0;
			tay[j] = vx.get(i) + y0;
			// Leaving j unchanged lets the next point overwrite a repeated seam point, such as the
			// diagonal point shared by neighbouring octants.
			if (!testDub(tax, tay, j))
				j++;
		}
		for (int i = 0; i < vx.size(); i++) {  //BR to bottom start Octant: x from 0 to r , y from r to 0
			tax[j] = vy.get(i) + x0;
			tay[j] = -vx.get(i) + y0;
			if (!testDub(tax, tay, j))
				j++;
		}
		for (int i = vx.size() - 1; i >= 0; i--) { //bottom start to BL Octant: y from 0 to r , x from r to 0
			tax[j] = vx.get(i) + x0;
			tay[j] = -vy.get(i) + y0;
			if (!testDub(tax, tay, j))
				j++;
		}
		for (int i = 0; i < vx.size(); i++) {  //BL to left start Octant: x from 0 to r , y from r to 0
			tax[j] = -vx.get(i) + x0;
			tay[j] = -vy.get(i) + y0;
			if (!testDub(tax, tay, j))
				j++;
		}
		for (int i = vx.size() - 1; i >= 0; i--) { //left start to TL Octant: y from 0 to r , x from r to 0
			tax[j] = -vy.get(i) + x0;
			tay[j] = -vx.get(i) + y0;
			if (!testDub(tax, tay, j))
				j++;
		}
		for (int i = 0; i < vx.size(); i++) {  //TL to top start Octant: x from 0 to r , y from r to 0
			tax[j] = -vy.get(i) + x0;
			tay[j] = vx.get(i) + y0;
			if (!testDub(tax, tay, j))
				j++;
		}
		for (int i = vx.size() - 1; i >= 0; i--) { //top start to TR Octant: y from 0 to r , x from r to 0
			tax[j] = -vx.get(i) + x0;
			tay[j] = vy.get(i) + y0;
			if (!testDub(tax, tay, j))
				j++;
		}
		
		// Counts the dropped duplicates, so tx and ty keep exactly the first j entries.
		int remove = tax.length - j;
		
				
		tx = new int[tax.length - remove];
		System.arraycopy(tax, 0, tx, 0, tax.length - remove);
		ty = new int[tay.length - remove];
		System.arraycopy(tay, 0, ty, 0, tay.length - remove);
		
		// for gc
		vx = null;
		// Only tx and ty are needed once the table is built.
		vy = null;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		
		int min = ictx.width;
		if (ictx.height < ictx.width)
			min = ictx.height;
		
		x0 = arg_x0.getInt(ictx.width);
		y0 = arg_y0.getInt(ictx.height);
		// Negative results choose the defaults below: the frame centre, and a third of the shorter
		// side as radius (1080 gives 360).
		r = arg_r.getInt(min / 2);
		
		// Defaults
		
		if (x0 < 0)
			x0 = ictx.width / 2;
		if (y0 < 0)
			y0 = ictx.height / 2;
		if (r < 0)
			r = min * 2 / 6;
		
		buildTable();
		
		// tx.length will be height; ty.length is the same
		
		octx = new ContextOut(ictx.depth, tx.length);
		return octx;
	}

	@Override
	public void f(Point p) {
		// p.ty must stay below tx.length, which this class set as the output height.
		p.sy = ty[p.ty];
		p.sx = tx[p.ty];
		// octx.width equals depth, so this is p.tx as a frame number.
		p.sz = (double) p.tx / octx.width * ictx.depth;
	}
	
	@Override
	public String toString() {
		return "CircularDDA [x0=" + x0 + ", y0=" + y0 + ", r=" + r + "]";
	}
}
