/*
 * Gives each pixel a frame from a sine in x plus a cosine in y, each with its own frequency and a
 * shared phase measured in cycles.
 */
package zenvafen.func;

import java.io.File;

import zenvafen.Orbit;

public class SinCosFunc extends Func implements Orbit {
	private final double xFrequency, yFrequency;
	private double phase;

	public SinCosFunc(File[] in_files, String[] args) {
		xFrequency = checkArg(args, 0) ? Double.parseDouble(args[0]) : 1.0;
		yFrequency = checkArg(args, 1) ? Double.parseDouble(args[1]) : 1.0;
		phase = checkArg(args, 2) ? Double.parseDouble(args[2]) : 0.0;
	}

	@Override
	public double g(double x, double y) {
		// Each term lies in [-1, 1], so the result lies in [0, 1]. With phase 0 at x = y = 0, it
		// is 0.5 + 0.25 * (0 + 1) = 0.75.
		return 0.5 + 0.25 * (Math.sin(2 * Math.PI * (x * xFrequency + phase)) + 
				Math.cos(2 * Math.PI * (y * yFrequency + phase)));
	}
	
	@Override
	public String toString() {
		return "SinCosFunc [xFrequency=" + xFrequency + ", yFrequency=" + yFrequency + ", phase=" + phase +
				"]";
	}
}
