package zenvafen.func;

import static application.Frames.at;
import static org.junit.Assert.assertArrayEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import application.Frames;

/**
 * Each func kernel on 10 frames of 16 x 12: the frame follows g, spread over all frames.
 */
public class FuncKernelsTest {
	static File frames;

	@BeforeClass
	public static void writeFrames() throws IOException {
		frames = Frames.write(10, 16, 12);
	}

	static BufferedImage kernel(final String name, final String p1) throws IOException {
		return Frames.image(frames, "-k", "zenvafen.func." + name, "-1", p1);
	}

	@Test
	public void sinFuncRingsAroundItsCentre() throws IOException {
		// at a quarter of the frequency g rises from the corner to a distance of 1
		BufferedImage image = kernel("SinFunc", "0.25");
		assertArrayEquals(new int[] { 0, 0, 0 }, at(image, 0, 0));
		assertArrayEquals(new int[] { 8, 0, 7 }, at(image, 8, 0));
	}

	@Test
	public void sinCosFuncFollowsBothAxes() throws IOException {
		// y frequency 0 leaves sin(pi x) spread over the frames
		BufferedImage image = kernel("SinCosFunc", "0.5,0");
		assertArrayEquals(new int[] { 0, 3, 0 }, at(image, 0, 3));
		assertArrayEquals(new int[] { 4, 3, 7 }, at(image, 4, 3));
		assertArrayEquals(new int[] { 8, 3, 9 }, at(image, 8, 3));
	}

	@Test
	public void depthsBelowZeroAreSpreadOverAllFrames() throws IOException {
		// g is 0.146 everywhere and rises from 0.5 at the corner on the second kernel, so mixing
		// by 2 gives frames from -6.1 up to -2.1 at the corner
		BufferedImage image = Frames.image(frames, "-k", "zenvafen.func.SinCosFunc", "-1", "0,0,0.625", "-l", "zenvafen.func.SinFunc", "-2", "0.25", "-m", "2");
		assertArrayEquals(new int[] { 0, 0, 9 }, at(image, 0, 0));
	}

	@Test
	public void perlinNoiseFuncTakesTheFirstFrameAtTheLeastNoiseAndTheLastAtTheMost() throws IOException {
		String[] args = { "7", "2", "2" };
		BufferedImage image = kernel("PerlinNoiseFunc", String.join(",", args));
		PerlinNoiseFunc func = new PerlinNoiseFunc(new File[0], args);
		double[] g = new double[16 * 12];
		int least = 0, most = 0;
		for (int i = 0; i < g.length; i++) {
			g[i] = func.g(i % 16 / 16.0, i / 16 / 12.0);
			if (g[i] < g[least])
				least = i;
			if (g[i] > g[most])
				most = i;
		}
		assertArrayEquals(new int[] { least % 16, least / 16, 0 }, at(image, least % 16, least / 16));
		assertArrayEquals(new int[] { most % 16, most / 16, 9 }, at(image, most % 16, most / 16));
	}
}
