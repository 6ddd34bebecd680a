/*
 * Writes a StringBuilder's text to a file named by the path, an underscore and the postfix, e.g.
 * out/list and txt give out/list_txt.
 */
package filesort;

import java.io.File;
import java.io.IOException;

public class FileWriter {
	
    public static void writeFile(String destinationPath, String postfix, StringBuilder listOfFiles) {
		File destinationFile = new File(destinationPath + "_" + postfix);
		java.io.FileWriter transferFileWriter = null;
    	try {
			transferFileWriter = new java.io.FileWriter(destinationFile);
			transferFileWriter.write(listOfFiles.toString());
		} catch (Throwable exc) {
            System.err.println(exc);
		} finally {
			if(transferFileWriter != null) {
				try {
					transferFileWriter.close(); //NOSONAR  should happen only in the finally block
				} catch (IOException exc) {
					System.err.println(exc);
				}
			}
		}
    }
	

}
