/*
 * Checks that two PseudoRandomizers with the same seed yield identical streams of 100 ints,
 * uniforms and Gaussians, and that setSeed with that seed replays the first stream.
 */
package noise;

import org.junit.Assert;
import org.junit.Test;

public class PseudoRandomizerTest {

	@Test
	public void testNext() {
		PseudoRandomizer prn1 = new PseudoRandomizer(1512);
		PseudoRandomizer prn2 = new PseudoRandomizer(1512);
		// Ints are kept as long, so assertEquals compares longs.
		long[] r1 = new long[100];
		for (int nx = 0; nx < r1.length; nx += 1) {
			// A bound of Integer.MAX_VALUE gives values from 0 to Integer.MAX_VALUE - 1.
			r1[nx] = prn1.next(Integer.MAX_VALUE);
			Assert.assertEquals(r1[nx], prn2.next(Integer.MAX_VALUE));
		}
		prn1.setSeed(1512);
		for (int nx = 0; nx < r1.length; nx += 1) {
			Assert.assertEquals(r1[nx], prn1.next(Integer.MAX_VALUE));
		}
	}

	@Test
	public void testUniform() {
		PseudoRandomizer prn1 = new PseudoRandomizer(1512);
		PseudoRandomizer prn2 = new PseudoRandomizer(1512);
		double[] r1 = new double[100];
		for (int nx = 0; nx < r1.length; nx += 1) {
			r1[nx] = prn1.uniform();
			// A delta of 0 requires identical doubles.
			Assert.assertEquals(r1[nx], prn2.uniform(), 0d);
		}
		prn1.setSeed(1512);
		for (int nx = 0; nx < r1.length; nx += 1) {
			Assert.assertEquals(r1[nx], prn1.uniform(), 0d);
		}
	}

	@Test
	public void testGaussian() {
		PseudoRandomizer prn1 = new PseudoRandomizer(1512);
		PseudoRandomizer prn2 = new PseudoRandomizer(1512);
		double[] r1 = new double[100];
		for (int nx = 0; nx < r1.length; nx += 1) {
			r1[nx] = prn1.gaussian();
			Assert.assertEquals(r1[nx], prn2.gaussian(), 0d);
		}
		// After 100 Gaussians, reseeding must restart the sequence exactly from its first value.
		prn1.setSeed(1512);
		for (int nx = 0; nx < r1.length; nx += 1) {
			Assert.assertEquals(r1[nx], prn1.gaussian(), 0d);
		}
	}
}
