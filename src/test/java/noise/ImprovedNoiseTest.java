/*
 * Pins ImprovedNoise output for seed 1512: exact extremes over a 2D slice at z = -0.5 and over the
 * unit cube, and that every cube sample fits a 25-bin histogram over [-1, 1].
 */
package noise;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class ImprovedNoiseTest {
	private final static int HIST_SIZE = 25;
	private final static double STEP = 0.01;

	@Test
	public void testSigned() {
		ImprovedNoise noise1 = new ImprovedNoise();
		noise1.seed(1512);
		// Extremes start from the origin sample rather than infinities, so that point also counts.
		double min = noise1.noise(0, 0, 0);
		double max = min;
		// Coordinates grow by repeated addition of 0.01 and carry floating-point drift; the
		// expected extremes depend on those exact points.
		for (double x = -1; x < 1; x += STEP) {
			for (double y = -1; y < 1; y += STEP) {
				double v = noise1.noise(x, y, -0.5);
				if (v < min) {
					min = v;
				}
				if (v > max) {
					max = v;
				}
			}
		}
		System.out.println("testSigned " + min + " " + max);
		// A delta of 0 demands an exact match.
		Assert.assertEquals(-0.5230239999999999, min, 0d);
		Assert.assertEquals(0.8168563972739176, max, 0d);
	}

	@Test
	public void testUnsigned() {
		ImprovedNoise noise1 = new ImprovedNoise();
		noise1.seed(1512);
		double min = noise1.noise(0, 0, 0);
		double max = min;
		for (double x = 0; x < 1; x += STEP) {
			for (double y = 0; y < 1; y += STEP) {
				for (double z = 0; z < 1; z += STEP) {
					double v = noise1.noise(x, y, z);
					if (v < min) {
						min = v;
					}
					if (v > max) {
						max = v;
					}
				}
			}
		}
		System.out.println("testUnsigned " + min + " " + max);
		Assert.assertEquals(-0.6234952154920312, min, 0d);
		Assert.assertEquals(0.6822987627996948, max, 0d);
	}

	@Test
	public void testHistogram() {
		ImprovedNoise noise1 = new ImprovedNoise();
		noise1.seed(1512);
		int[] h = new int[HIST_SIZE];
		for (double x = 0; x < 1; x += STEP) {
			for (double y = 0; y < 1; y += STEP) {
				for (double z = 0; z < 1; z += STEP) {
					double v = noise1.noise(x, y, z);
					// Maps v in [-1, 1) to bins 0 to 24: v = -1 gives 0, v = 0 gives (int) 12.5 =
					// 12; v = 1 would give 25 and fail the bound check.
					int vi = (int) (HIST_SIZE * (v + 1) / 2.0);
					Assert.assertTrue("vi >= 0", vi >= 0);
					Assert.assertTrue("vi < HIST_SIZE", vi < HIST_SIZE);
					h[vi] += 1;
				}
			}
		}
		// The counts are only printed, not asserted.
		System.out.println("testHistogram " + java.util.Arrays.toString(h));
	}
}
