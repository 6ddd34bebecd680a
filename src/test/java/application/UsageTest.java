package application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

/**
 * Runs that start no scanner; SL prints its usage only while no run in this JVM was accepted.
 */
public class UsageTest {

	@Test
	public void noPathPrintsNoInputImagesAndTheUsage() throws IOException {
		assertEquals(0, Frames.run(null, "-k", "zenvafen.slit.FixedHorizontalSlit").length);
		assertTrue(Frames.printed.contains("no input images"));
		assertTrue(Frames.printed.contains("usage: application.SL"));
	}

	@Test
	public void unknownKernelWritesNothingAndPrintsTheUsage() throws IOException {
		assertEquals(0, Frames.run(Frames.write(2, 4, 3), "-k", "zenvafen.slit.NoSuchKernel").length);
		assertTrue(Frames.printed.contains("usage: application.SL"));
	}
}
