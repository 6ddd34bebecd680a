/*
 * Maps each output column to a depth through a chosen easing curve. The output row becomes the
 * source column, and the output column also scales linearly to the source row. The constructor
 * turns the function name into a code once, so f only switches on an integer. a is the exponent
 * for pow, and a with b gives the edge range for smoothstep.
 */
package zenvafen.slit;

import java.io.File;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class NonLinearHorizontalSlit extends OrbitRoot implements Orbit {
	final String func;
	final int ifunc;
	final double a, b;

	public NonLinearHorizontalSlit(File in_files[], String[] args) {
		func = checkArg(args, 0) ? args[0] : "sin";
		if (func.equals("log1p")) {
			ifunc = 1;
		} else if (func.equals("sqrt")) {
			ifunc = 2;
		} else if (func.equals("sqr")) {
			ifunc = 3;
		} else if (func.equals("pow")) {
			ifunc = 4;
		} else if (func.equals("smoothstep")) {
			ifunc = 5;
		} else {
			// Any unrecognised name, including the default "sin", falls back to the sine curve
			// with code 0.
			ifunc = 0;
		}
		a = checkArg(args, 1) ? Double.parseDouble(args[1]) : 0;
		b = checkArg(args, 2) ? Double.parseDouble(args[2]) : 1;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		octx = new ContextOut(ictx.depth, ictx.width);
		return octx;
	}

	private double smoothstep(double x) {
		if (x < a)
			return 0.0;
		if (x >= b)
			return 1.0;
		// Between the two edges, the input is rescaled to 0..1 and run through 3t² − 2t³. With
		// a=0, b=1 and x=0.25 this gives 0.15625.
		double x_normalized = (x - a) / (b - a);
		return x_normalized * x_normalized * (3.0 - 2.0 * x_normalized);
	}

	@Override
	public void f(Point p) {
		p.sx = p.ty;
		switch (ifunc) {
		case 0:
			// Sine over 0..π reaches full depth at the middle column and falls back toward zero at
			// both edges.
			p.sz = Math.sin((double) p.tx / octx.width * Math.PI) * ictx.depth;
			break;
		case 1:
			p.sz = Math.log1p((double) p.tx / octx.width * 1.72) * ictx.depth;
			break;
		case 2:
			p.sz = Math.sqrt((double) p.tx / octx.width) * ictx.depth;
			break;
		case 3: {
			double z = (double) p.tx / octx.width;
			p.sz = z * z * ictx.depth;
		}
			break;
		case 4:
			p.sz = Math.pow((double) p.tx / octx.width, a) * ictx.depth;
			break;
		case 5:
			p.sz = smoothstep((double) p.tx / octx.width) * ictx.depth;
			break;
		default:
			p.sz = Math.sin((double) p.tx / octx.width * Math.PI) * ictx.depth;
		}
		// The source row depends only on the output column, scaled from output width to input
		// height.
		p.sy = (int) ((((double) p.tx) / octx.width) * ictx.height);
	}

	@Override
	public String toString() {
		return "NonLinearHorizontalSlit [func=" + func + ", a=" + a + ", b=" + b + "]";
	}
}
