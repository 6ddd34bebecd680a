/*
 * Runs SL on generated frames whose blue channel encodes the frame number, and checks frame
 * selection by range and suffix and what the analysis kernel prints.
 */
package application;

import static application.Frames.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * Choosing the frames, and the analysis that SL runs.
 */
public class SLTest {

	@Test
	public void rangeTakesEveryModuloFrameFromItsStart() throws IOException {
		File dir = Frames.write(20, 4, 3);
		// The range 10,*,3 starts at frame 10 and runs to the last of the 20 frames, taking every
		// third: 10, 13, 16, 19, which gives four columns.
		BufferedImage image = Frames.image(dir, "-k", "zenvafen.slit.FixedHorizontalSlit", "-r", "10,*,3");
		assertEquals(4, image.getWidth());
		for (int c = 0; c < 4; c++)
			assertEquals(10 + 3 * c, at(image, c, 0)[2]);
	}

	@Test
	public void endsWithPicksAnotherSuffix() throws IOException {
		File dir = Frames.write(3, 4, 3);
		// The file holds PNG data under another suffix, so the default run still sees three frames
		// and only -e .img selects it.
		Frames.write(new File(dir, "frame07.img"), 4, 3, 7, (x, y, f) -> f * Frames.K);
		assertEquals(3, Frames.image(dir, "-k", "zenvafen.slit.FixedHorizontalSlit").getWidth());
		BufferedImage image = Frames.image(dir, "-k", "zenvafen.slit.FixedHorizontalSlit", "-e", ".img");
		assertEquals(1, image.getWidth());
		assertEquals(7, at(image, 0, 0)[2]);
	}

	@Test
	public void analysisNamesTheFramesMostLikeTheFirstBestFirst() throws IOException {
		// frame 3 equals frame 0; frame 1 differs by K in each of 12 pixels
		File dir = Frames.write(5, 4, 3, (x, y, f) -> x << 16 | y << 8 | (f == 3 ? 0 : f) * Frames.K);
		// This kernel writes no image; its ranking appears only in the printed output.
		assertEquals(0, Frames.run(dir, "-k", "zenvafen.analysis.Any").length);
		assertTrue(Frames.printed.contains("best 0 = " + new File(dir, "frame03.png") + " diff = 0\n"));
		assertTrue(Frames.printed.contains("best 1 = " + new File(dir, "frame01.png") + " diff = 120\n"));
	}
}
