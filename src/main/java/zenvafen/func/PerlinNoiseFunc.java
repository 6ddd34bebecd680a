/*
 * Maps each pixel to a frame through seeded improved Perlin noise, rescaled towards [0, 1). The
 * constructor samples the unit square at steps of STEP to estimate the noise's minimum and maximum
 * at the given frequencies and phase. g_raw normalises with that range, and g clamps the result.
 */
package zenvafen.func;

import java.io.File;

import noise.ImprovedNoise;

import zenvafen.Orbit;

public class PerlinNoiseFunc extends Func implements Orbit {
	private static final double STEP = 0.01;
	static final double EPSILON = 0.0001;
	private final ImprovedNoise noise;
	private final double xFrequency, yFrequency, phase;
	private double min = 0.0, max = 1.0;
	private double range;
	private final long seed;

	public PerlinNoiseFunc(File[] in_files, String[] args) {
		// When an argument is missing, its default is used, so the seed is fixed and runs repeat
		// the same noise.
		seed = checkArg(args, 0) ? Long.parseLong(args[0]) : (3 * 8 * 63);
		xFrequency = checkArg(args, 1) ? Double.parseDouble(args[1]) : 1.0;
		yFrequency = checkArg(args, 2) ? Double.parseDouble(args[2]) : 1.0;
		phase = checkArg(args, 3) ? Double.parseDouble(args[3]) : 0.0;

		noise = new ImprovedNoise();
		noise.seed(seed);

		// determine range of noise at scaled offset in native Improved Noise range 
		min = noise.noise(0.0, 0.0, phase);
		// Starting both extremes from one real sample keeps them ordered before the scan widens
		// them.
		max = min;

		for (double x = 0.0; x < 1.0; x += STEP)
			for (double y = 0.0; y < 1.0; y += STEP) {
				double v;
				v = noise.noise(x * xFrequency, y * yFrequency, phase);
				if (v < min)
					min = v;
				if (v > max)
					max = v;
			}

		range = max - min;
		assert (range > 0.0);
	}

	public double g_raw(double x, double y) {
		final double v = noise.noise(x * xFrequency, y * yFrequency, phase);

		// The grid only estimates the extremes, so points between samples can fall slightly
		// outside [0, 1].
		return (v - min) / range;	// normally 0.0 <= v <= 1.0
	}

	@Override
	public double g(double x, double y) {
		final double v = g_raw(x, y);

		// Values below 0 become 0, and values at or above 1 become 1 - EPSILON, so scaling by
		// depth in Func stays below depth.
		return (v < 0.0) ? 0.0 : ((v >= 1.0) ? 1.0 - EPSILON : v);
	}

	@Override
	public String toString() {
		return "PerlinNoiseFunc[xFrequency=" + xFrequency + ",yFrequency=" + yFrequency + ",phase=" + phase
				+ ",seed=" + seed + "]";
	}
}
