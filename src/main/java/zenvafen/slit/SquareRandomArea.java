/*
 * Splits the output into square tiles of size pixels and gives each tile one random depth. As a
 * result, the source frame changes tile by tile. The generator uses a fixed seed, so one instance
 * built for a given frame size produces the same tiling each run.
 */
package zenvafen.slit;

import java.io.File;
import java.util.Random;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class SquareRandomArea extends OrbitRoot implements Orbit {
	final int size;
	int nx;
	int ny;
	int nn[];
	Random ri = new Random(1512);

	public SquareRandomArea(File in_files[], String[] args) {
		size = checkArg(args, 0) ? Integer.parseInt(args[0]) : 10;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		nx = ictx.depth / size;
		ny = ictx.width / size;
		// The table is sized with one extra tile on each axis and a factor of 10, so it holds more
		// entries than the full tile grid.
		nn = new int[(nx + 1) * (ny + 1) * 10];
		for (int i = 0; i < nn.length; i++)
			nn[i] = ri.nextInt(ictx.depth);
		octx = new ContextOut(ictx.depth, ictx.width);
		return octx;
	}

	@Override
	public void f(Point p) {
		p.sx = p.ty;
		int tile_x = p.ty / size;
		int tile_y = p.tx / size;
		p.sz = nn[tile_y * ny + tile_x];
		p.sy = (int) ((((double) p.tx) / octx.width) * ictx.height);
	}

	@Override
	public String toString() {
		return "SquareRandomArea [size=" + size + "]";
	}

}
