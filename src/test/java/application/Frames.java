package application;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Test frames and runs of SL.main on them: pixel (x, y) of frame f holds RGB (x, y, f * K), so an
 * output pixel tells which column, row and frame a kernel picked.
 */
public class Frames {
	public static final int K = 10;

	public interface Colour {
		int rgb(int x, int y, int f);
	}

	public static File write(final int n, final int w, final int h) throws IOException {
		return write(n, w, h, (x, y, f) -> x << 16 | y << 8 | f * K);
	}

	/** Writes frame00.png, frame01.png, ... into a new temporary folder. */
	public static File write(final int n, final int w, final int h, final Colour colour) throws IOException {
		File dir = Files.createTempDirectory("frames").toFile();
		for (int f = 0; f < n; f++)
			write(new File(dir, String.format("frame%02d.png", f)), w, h, f, colour);
		return dir;
	}

	public static void write(final File file, final int w, final int h, final int f, final Colour colour) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				image.setRGB(x, y, colour.rgb(x, y, f));
		ImageIO.write(image, "png", file);
	}

	/** What the last run printed. */
	public static String printed;

	/**
	 * Runs SL.main with -p dir -s frame (unless dir is null) and -o a new folder; returns the
	 * images written there, by name.
	 */
	public static BufferedImage[] run(final File dir, final String... args) throws IOException {
		File out = Files.createTempDirectory("out").toFile();
		String[] all = dir == null ? new String[0] : new String[] { "-p", dir.getPath(), "-s", "frame" };
		all = concat(concat(all, args), new String[] { "-o", out.getPath() + "/" });
		PrintStream stdout = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			SL.main(all);
		} finally {
			System.setOut(stdout);
		}
		printed = bytes.toString();
		System.out.print(printed);
		File[] files = out.listFiles();
		Arrays.sort(files);
		BufferedImage[] images = new BufferedImage[files.length];
		for (int i = 0; i < files.length; i++)
			images[i] = ImageIO.read(files[i]);
		return images;
	}

	/** The one image that a run writes. */
	public static BufferedImage image(final File dir, final String... args) throws IOException {
		BufferedImage[] images = run(dir, args);
		assertEquals(1, images.length);
		return images[0];
	}

	/** {column, row, frame} that output pixel (x, y) was taken from. */
	public static int[] at(final BufferedImage image, final int x, final int y) {
		int p = image.getRGB(x, y);
		return new int[] { p >> 16 & 255, p >> 8 & 255, (p & 255) / K };
	}

	public static String[] concat(final String[] a, final String[] b) {
		String[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
