/*
 * Picks frames from concentric sine rings around the centre (mx, my), so pixels at equal distance
 * from that centre share a frame.
 */
package zenvafen.func;

import java.io.File;

import zenvafen.Orbit;

public class SinFunc extends Func implements Orbit {
	private final double frequency;
	private final double mx, my;

	public SinFunc(File[] in_files, String[] args) {
		frequency = checkArg(args, 0) ? Double.parseDouble(args[0]) : 1.0;
		mx = checkArg(args, 1) ? Double.parseDouble(args[1]) : 0.0;
		my = checkArg(args, 2) ? Double.parseDouble(args[2]) : 0.0;
	}

	@Override
	public double g(double x, double y) {
		// g expects normalised coordinates; these checks run only when assertions are enabled.
		assert (x >= 0.0);
		assert (x <= 1.0);
		assert (y >= 0.0);
		assert (y <= 1.0);

		double xc = x - mx, yc = y - my;

		// Distance is measured in unit-square units, and frequency counts full cycles per unit
		// distance. With frequency 2, a pixel 0.25 from the centre gives sin(pi) = 0 and so 0.5.
		final double rad = 2 * Math.PI * Math.sqrt(xc * xc + yc * yc);

		return 0.5 + 0.5 * Math.sin(frequency * rad);
	}
	
	@Override
	public String toString() {
		return "SinFunc [frequency=" + frequency + ", mx=" + mx + ", my=" + my + "]";
	}
}
