/*
 * Lists the files in a directory whose names start and end with given patterns, sorted by path, or
 * an empty array if the directory cannot be listed.
 */
package filesort;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public class Input {

	public static File[] listFiles(File directory, final String startswith, final String endswith) {
		// Checked only when assertions are enabled.
		assert startswith != null && startswith.length() > 0;
		assert endswith != null && endswith.length() > 0;
		File[] entries = directory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File entry, String name) {
				if (name.startsWith(startswith)) {
					if (name.endsWith(endswith)) {
						return true;
					}
				}
				return false;
			}
		});
		// missing or unreadable directory
		if (entries == null) {
			return new File[0];
		}
		Arrays.sort(entries);
		return entries;
	}
}
