package zenvafen;

import static application.Frames.K;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

import application.Frames;

/**
 * The combine and concombine kernels on frames of 4 x 3.
 */
public class CombineTest {

	@Test
	public void medianTakesTheMiddleGray() throws IOException {
		// grays 600, 0 and 180
		int[] colours = { 0xC8C8C8, 0x000000, 0x323C46 };
		File dir = Frames.write(3, 4, 3, (x, y, f) -> colours[f]);
		// a frame that can not be read is left out
		Files.write(new File(dir, "frame03.png").toPath(), new byte[] { 1, 2, 3 });
		assertEquals(0xFF323C46, Frames.image(dir, "-k", "zenvafen.combine.Median").getRGB(2, 1));
	}

	@Test
	public void mmaWritesTheBrightestTheDarkestAndTheMean() throws IOException {
		// pixel (0, 0) is black in every frame
		File dir = Frames.write(3, 4, 3, (x, y, f) -> x + y == 0 ? 0 : x << 16 | y << 8 | f * K);
		BufferedImage[] images = Frames.run(dir, "-k", "zenvafen.concombine.MMA");
		assertEquals(3, images.length);
		// by name: avr, max, min
		assertEquals(0xFF03020A, images[0].getRGB(3, 2));
		assertEquals(0xFF030214, images[1].getRGB(3, 2));
		assertEquals(0xFF030200, images[2].getRGB(3, 2));
		assertEquals(0xFF000000, images[1].getRGB(0, 0));
	}

	@Test
	public void flashWeightsTheFramesAroundItsStop() throws IOException {
		// one stop at frame 4 of 8, frames 3, 4 and 5 weighted 3: (0+1+2+9+12+15+6+7) * K / 14
		BufferedImage image = Frames.image(Frames.write(8, 4, 3), "-k", "zenvafen.concombine.Flash", "-1", "1,3,3");
		assertEquals(0xFF030225, image.getRGB(3, 2));
	}
}
