/*
 * Holds the output image's width and height, fixed at construction; the scanner sizes and fills
 * every written image from them.
 */
package zenvafen;

/**
 * Size of the output image.
 */
public class ContextOut {

    public final int width;
    public final int height;

    public ContextOut(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "ContextOut [width=" + width + ", height=" + height + "]";
    }
}
