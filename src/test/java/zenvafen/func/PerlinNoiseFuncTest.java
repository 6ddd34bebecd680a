/*
 * Checks that PerlinNoiseFunc.g stays within [0, 1), allowing EPSILON either side, at every pixel
 * of a 1920 by 1080 grid.
 */
package zenvafen.func;

import java.io.File;

import org.junit.Assert;
import org.junit.Test;

public class PerlinNoiseFuncTest {
	private final static int X_SIZE = 1920;
	private final static int Y_SIZE = 1080;
	private final static int STEP = 1;

	@Test
	public void testG() {
		// Frequencies of 1 / X_SIZE and 1 / Y_SIZE turn raw pixel coordinates into noise inputs in
		// [0, 1), the same square the constructor samples. 0.5 is the phase.
		String[] params = new String[] { "", // seed
											// argument and beyond: scale noise
				Double.toString(1.0 / X_SIZE),
				Double.toString(1.0 / Y_SIZE), "0.5" };
		PerlinNoiseFunc noiseFunc = new PerlinNoiseFunc(new File[] {}, params);

		for (int x = 0; x < 1920; x += STEP)
			for (int y = 0; y < 1080; y += STEP) {
				// g gets raw pixel coordinates here, so the frequency arguments do the
				// normalising.
				double v = noiseFunc.g(x, y);
				Assert.assertTrue("v >= 0.0 : " + v, v >= (0.0 - PerlinNoiseFunc.EPSILON));
				Assert.assertTrue("v <  1.0 : " + v, v < (1.0 + PerlinNoiseFunc.EPSILON));
			}
	}
}
