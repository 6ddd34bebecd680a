/*
 * Checks that writeFile writes the builder's text unchanged to the given path followed by an
 * underscore and the postfix.
 */
package filesort;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class FileWriterTest {

	@Test
	public void writeFileWritesToPathUnderscorePostfix() throws IOException {
		File dir = Files.createTempDirectory("list").toFile();
		FileWriter.writeFile(new File(dir, "list").getPath(), "sorted", new StringBuilder("a\nb\n"));
		assertEquals("a\nb\n", new String(Files.readAllBytes(new File(dir, "list_sorted").toPath())));
	}
}
