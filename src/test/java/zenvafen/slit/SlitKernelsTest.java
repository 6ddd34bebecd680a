package zenvafen.slit;

import static application.Frames.at;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import application.Frames;

/**
 * Each slit kernel run from the command line on 10 frames of 16 x 12.
 */
public class SlitKernelsTest {
	static File frames;

	@BeforeClass
	public static void writeFrames() throws IOException {
		frames = Frames.write(10, 16, 12);
	}

	static BufferedImage kernel(final String name, final String p1, final String... more) throws IOException {
		return Frames.image(frames, Frames.concat(new String[] { "-k", "zenvafen.slit." + name, "-1", p1 }, more));
	}

	static void assertSize(final int width, final int height, final BufferedImage image) {
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
	}

	/** Output pixel (tx, ty) was taken from column x, row y of frame f. */
	static void assertPixel(final int x, final int y, final int f, final BufferedImage image, final int tx, final int ty) {
		assertArrayEquals(new int[] { x, y, f }, at(image, tx, ty));
	}

	@Test
	public void fixedHorizontalSlitTakesOneRowOfEveryFrame() throws IOException {
		BufferedImage image = kernel("FixedHorizontalSlit", "3");
		assertSize(10, 16, image);
		assertPixel(5, 3, 7, image, 7, 5);
		assertPixel(5, 6, 7, kernel("FixedHorizontalSlit", ""), 7, 5);
	}

	@Test
	public void wideAndRasterSlitsGiveAFrameSwidthColumns() throws IOException {
		BufferedImage horizontal = kernel("FixedHorizontalWideSlit", "2,3");
		assertSize(30, 16, horizontal);
		assertPixel(5, 3, 2, horizontal, 7, 5);
		BufferedImage vertical = kernel("FixedVerticalWideSlit", "4,2");
		assertSize(20, 12, vertical);
		assertPixel(4, 5, 3, vertical, 7, 5);
		BufferedImage raster = kernel("FixedHorizontalRasterSlit", "2,3");
		assertSize(10, 16, raster);
		assertPixel(5, 3, 6, raster, 7, 5);
	}

	@Test
	public void fixed2VerticalSlitInterleavesTwoFrames() throws IOException {
		BufferedImage image = kernel("Fixed2VerticalSlit", "4");
		assertSize(5, 24, image);
		assertPixel(4, 3, 6, image, 3, 7);
		assertPixel(4, 3, 7, image, 3, 6);
	}

	@Test
	public void stripesCountDownFromTheLastFrameUnlessTurnedOff() throws IOException {
		// a stripe is 12 / 10 rows or 16 / 10 columns
		BufferedImage horizontal = kernel("FixedHorizontalStripes", "");
		assertSize(16, 12, horizontal);
		assertPixel(5, 11, 1, horizontal, 5, 11);
		assertPixel(5, 11, 9, kernel("FixedHorizontalStripes", "0"), 5, 11);
		assertPixel(15, 3, 1, kernel("FixedVerticalStripes", ""), 15, 3);
		assertPixel(15, 3, 9, kernel("FixedVerticalStripes", "0"), 15, 3);
	}

	@Test
	public void linearPixelSpreadsTheFramesOverThePixelOrder() throws IOException {
		BufferedImage rows = kernel("LinearPixel", "");
		assertSize(16, 12, rows);
		assertPixel(1, 0, 0, rows, 1, 0);
		assertPixel(14, 11, 9, rows, 14, 11);
		BufferedImage reversedColumns = kernel("LinearPixel", "3");
		assertPixel(1, 0, 9, reversedColumns, 1, 0);
		assertPixel(14, 11, 0, reversedColumns, 14, 11);
	}

	@Test
	public void nonLinearHorizontalSlitBendsTheTimeAxis() throws IOException {
		BufferedImage sin = kernel("NonLinearHorizontalSlit", "");
		assertSize(10, 16, sin);
		assertPixel(3, 2, 5, sin, 2, 3);
		assertPixel(3, 6, 9, sin, 5, 3);
		BufferedImage smoothstep = kernel("NonLinearHorizontalSlit", "smoothstep,0.2,0.6");
		assertPixel(3, 1, 0, smoothstep, 1, 3);
		assertPixel(3, 6, 8, smoothstep, 5, 3);
		assertPixel(3, 8, 9, smoothstep, 7, 3);
	}

	@Test
	public void squareRandomAreaGivesEveryTileOneFrame() throws IOException {
		BufferedImage image = Frames.image(Frames.write(5, 320, 240), "-k", "zenvafen.slit.SquareRandomArea");
		assertSize(5, 320, image);
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 320; y++)
				assertEquals("alpha at " + x + "," + y, 0xFF, image.getRGB(x, y) >>> 24);
		int f = at(image, 2, 300)[2];
		for (int y = 300; y < 310; y++)
			assertPixel(y & 255, 96, f, image, 2, y);
	}

	@Test
	public void feigenbaumHorizontalGivesEachRowItsOwnOrbitSample() throws IOException {
		BufferedImage image = kernel("FeigenbaumHorizontal", "");
		assertSize(10, 16, image);
		// a = 3.1 has an orbit of period two: 0.558 and 0.765
		assertPixel(0, 1, 5, image, 1, 0);
		assertPixel(1, 1, 7, image, 1, 1);
		assertPixel(2, 1, 5, image, 1, 2);
	}

	@Test
	public void ddaKernelsScanTheirLineAndCircleOverTheFrames() throws IOException {
		// 50% of 16 and 100% of 12: from (0,0) to (8,12), one row a point, frames counted down
		BufferedImage line = kernel("LinearDDA", "0,0,50%,100%");
		assertSize(10, 13, line);
		assertPixel(4, 6, 7, line, 3, 6);
		assertPixel(8, 11, 7, line, 3, 12);
		// by default from corner to corner, each point inside the frame
		BufferedImage diagonal = kernel("LinearDDA", "");
		assertSize(10, 16, diagonal);
		assertPixel(15, 11, 7, diagonal, 3, 15);
		// the circle starts at its lowest point: radius 100% of half the shorter side touches the
		// edge, the default radius is a third of the shorter side
		BufferedImage circle = kernel("CircularDDA", "50%,50%,100%");
		assertEquals(10, circle.getWidth());
		assertPixel(8, 11, 3, circle, 3, 0);
		assertPixel(8, 10, 3, kernel("CircularDDA", ""), 3, 0);
	}

	@Test
	public void trackerKernelsFollowTheTrackerFile() throws IOException {
		// frames 1, 3 and 4 missing, 5 given twice, 12 past the last frame
		File track = File.createTempFile("track", ".txt");
		Files.write(track.toPath(), Arrays.asList("< frame x y", "0 0.25 0.5", "2 0.75 0.25", "5 0.5 0.0", "5 0.5 1.0", "12 0.9 0.9"));
		String t = track.getPath();
		BufferedImage vertical = kernel("StableVerticalTracker", "", "-t", t);
		assertSize(10, 12, vertical);
		assertPixel(8, 4, 1, vertical, 1, 4);
		assertPixel(4, 4, 0, vertical, 0, 4);
		BufferedImage normalized = kernel("StableVerticalTracker", "0,1", "-t", t);
		assertPixel(0, 4, 0, normalized, 0, 4);
		assertPixel(15, 4, 2, normalized, 2, 4);
		// the second kernel gets a tracker of its own: halfway between columns 12 and 16
		BufferedImage mixed = kernel("StableVerticalTracker", "", "-t", t, "-l", "zenvafen.slit.StableVerticalTracker", "-2", "0,1", "-m", "0.5");
		assertPixel(14, 4, 2, mixed, 2, 4);
		// rows are mirrored: 12 - y * 12
		BufferedImage horizontal = kernel("StableHorizontalTracker", "", "-t", t);
		assertSize(10, 16, horizontal);
		assertPixel(3, 8, 1, horizontal, 1, 3);
		assertPixel(3, 6, 5, horizontal, 5, 3);
		// the frame whose x is nearest column / 16, the earliest on ties
		BufferedImage slit = kernel("VerticalTrackerSlit", "", "-t", t);
		assertSize(16, 12, slit);
		assertPixel(12, 5, 2, slit, 12, 5);
		assertPixel(8, 5, 1, slit, 8, 5);
	}

	@Test
	public void mixLandsBetweenTheTwoKernels() throws IOException {
		// row 2 and frame 5 of the first kernel, row 6 and frame 10 of the second
		BufferedImage image = kernel("FixedHorizontalSlit", "2", "-l", "zenvafen.slit.NonLinearHorizontalSlit", "-2", "", "-m", "0.5");
		assertSize(10, 16, image);
		assertPixel(3, 4, 7, image, 5, 3);
	}
}
