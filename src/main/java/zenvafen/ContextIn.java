package zenvafen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Size of the input: width and height of the first frame, and the number of frames as depth.
 */
public class ContextIn {

    public final int width;
    public final int height;
    public final int depth;

    // ---------------------------------------------------------
    // ContextIn::ContextIn
    // ---------------------------------------------------------
    public ContextIn(final File[] in_files) throws IOException {
        BufferedImage first = ImageIO.read(in_files[0]);
        if (first == null)
            throw new IOException("can not read image " + in_files[0]);
        width = first.getWidth();
        height = first.getHeight();
        depth = in_files.length;
    }

    @Override
    public String toString() {
        return "ContextIn [width=" + width + ", height=" + height + ", depth=" + depth + "]";
    }
}
