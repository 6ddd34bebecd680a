/*
 * Samples a straight line across the input frame with a DDA walk, so each output row takes its
 * source pixel from one point on that line and the output column sets the depth. buildContextOut
 * resolves the four endpoint arguments against the frame size, then buildTable fills the tx/ty
 * point table. f reads that table and the ascending flag, so buildContextOut must run before any
 * call to f.
 */
package zenvafen.slit;

import java.io.File;
import java.util.Vector;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class LinearDDA extends OrbitRoot implements Orbit {
	int x0, y0;
	int x1, y1;
	final ArgState arg_x0;
	final ArgState arg_y0;
	final ArgState arg_x1;
	final ArgState arg_y1;
	boolean ascending;

	public LinearDDA(File in_files[], String[] args) {
		arg_x0 = checkArgState(args, 0, -1);
		arg_y0 = checkArgState(args, 1, -1);
		arg_x1 = checkArgState(args, 2, -1);
		arg_y1 = checkArgState(args, 3, -1);
	}

	Vector<Integer> vx;
	Vector<Integer> vy;

	private void append(int x, int y) {
		vx.add(x);
		vy.add(y);
	}

	private void ddaLine(int lx0, int ly0, int lx1, int ly1) {
		float x, y;
		float dx, dy;
		float step;
		int k;

		dx = lx1 - lx0;
		dy = ly1 - ly0;

		if (Math.abs(dx) >= Math.abs(dy))
			step = Math.abs(dx);
		else
			step = Math.abs(dy);
		// Dividing by the longer axis makes that axis step by exactly 1. For (0,0) to (4,2), step
		// is 4 and the increments are 1 and 0.5, so the loop yields the 5 points (0,0), (1,1),
		// (2,1), (3,2), (4,2).
		dx = dx / step;
		dy = dy / step;
		x = this.x0;
		y = this.y0;

		for (k = 0; k <= step; k++) {
			append(Math.round(x), Math.round(y));
			x = x + dx;
			y = y + dy;
		}
	}

	int[] tx, ty;

	private void buildTable() {
		vx = new Vector<Integer>();
		vy = new Vector<Integer>();

		ddaLine(x0, y0, x1, y1);
		tx = new int[vx.size()];
		ty = new int[vy.size()];
		for (int i = 0; i < tx.length; i++) {
			tx[i] = vx.get(i);
			ty[i] = vy.get(i);
		}
		// The vectors only collect a point count that is not known in advance; after this, the
		// arrays hold the line.
		vx = null;
		vy = null;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		x0 = arg_x0.getInt(ictx.width);
		y0 = arg_y0.getInt(ictx.height);
		x1 = arg_x1.getInt(ictx.width);
		y1 = arg_y1.getInt(ictx.height);
		// Negative values mean defaults: the start falls back to 0 and the end to the last column
		// or row.
		if (x0 < 0)
			x0 = 0;
		if (y0 < 0)
			y0 = 0;
		if (x1 < 0)
			x1 = ictx.width - 1;
		if (y1 < 0)
			y1 = ictx.height - 1;
		// True when exactly one coordinate increases toward the end point; f uses it to pick
		// whether depth grows or shrinks across the output columns.
		ascending = (x1 > x0) ^ (y1 > y0);
		buildTable();
		octx = new ContextOut(ictx.depth, tx.length);
		return octx;
	}

	@Override
	public void f(Point p) {
		// The output row indexes the line table, so output row i takes its source pixel from point
		// i of the line.
		p.sy = ty[p.ty];
		p.sx = tx[p.ty];
		if (ascending)
			p.sz = ((double) p.tx / octx.width) * ictx.depth;
		else
			p.sz = ictx.depth - ((double) p.tx / octx.width) * ictx.depth;
	}

	@Override
	public String toString() {
		return "LinearDDA [x0=" + x0 + ", y0=" + y0 + ", x1=" + x1 + ", y1=" + y1 + "]";
	}
}
