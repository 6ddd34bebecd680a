package noise;

/**
 * Ken Perlin's improved noise over a permutation that seed shuffles.
 */
public class ImprovedNoise {

	private final int[] p = new int[512];

	/**
	 * Shuffles the identity 0..255 by 256 swaps of two drawn positions, then doubles it so that
	 * indices up to 511 need no wrap.
	 */
	public void seed(final long seed) {
		PseudoRandomizer random = new PseudoRandomizer(seed);
		int[] permutation = new int[256];
		for (int i = 0; i < 256; i++)
			permutation[i] = i;
		for (int i = 0; i < 256; i++) {
			int a = random.next(256);
			int b = random.next(256);
			int t = permutation[a];
			permutation[a] = permutation[b];
			permutation[b] = t;
		}
		for (int i = 0; i < 256; i++)
			p[256 + i] = p[i] = permutation[i];
	}

	public double noise(double x, double y, double z) {
		// unit cube that contains the point, and the point's place inside it
		int X = (int) Math.floor(x) & 255, Y = (int) Math.floor(y) & 255, Z = (int) Math.floor(z) & 255;
		x -= Math.floor(x);
		y -= Math.floor(y);
		z -= Math.floor(z);
		double u = fade(x), v = fade(y), w = fade(z);
		// hashes of the cube's eight corners
		int A = p[X] + Y, AA = p[A] + Z, AB = p[A + 1] + Z;
		int B = p[X + 1] + Y, BA = p[B] + Z, BB = p[B + 1] + Z;
		return lerp(w, lerp(v, lerp(u, grad(p[AA], x, y, z), grad(p[BA], x - 1, y, z)),
				lerp(u, grad(p[AB], x, y - 1, z), grad(p[BB], x - 1, y - 1, z))),
				lerp(v, lerp(u, grad(p[AA + 1], x, y, z - 1), grad(p[BA + 1], x - 1, y, z - 1)),
						lerp(u, grad(p[AB + 1], x, y - 1, z - 1), grad(p[BB + 1], x - 1, y - 1, z - 1))));
	}

	/** 6t^5 - 15t^4 + 10t^3 */
	static double fade(final double t) {
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	static double lerp(final double t, final double a, final double b) {
		return a + t * (b - a);
	}

	/** One of twelve gradient directions, picked by the low four bits of hash. */
	static double grad(final int hash, final double x, final double y, final double z) {
		int h = hash & 15;
		double u = h < 8 ? x : y, v = h < 4 ? y : h == 12 || h == 14 ? x : z;
		return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
	}
}
