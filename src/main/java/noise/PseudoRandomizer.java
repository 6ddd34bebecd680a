/*
 * Wraps java.util.Random so that the same seed, from the constructor or setSeed, replays the same
 * ints, uniforms and Gaussians.
 */
package noise;

import java.util.Random;

public class PseudoRandomizer {

	Random random;
	long seed;

	public PseudoRandomizer(long seed) {
		super();
		this.seed = seed;
		this.random = new Random(seed);
	}

	public void setSeed(long seed) {
		this.seed = seed;
		this.random.setSeed(seed);
	}

	public int next(int n) {
		return this.random.nextInt(n);
	}

	public double uniform() {
		return this.random.nextDouble();
	}

	public double gaussian() {
		return this.random.nextGaussian();
	}

	@Override
	public String toString() {
		return "PseudoRandomizer [seed=" + seed + "]";
	}

}
