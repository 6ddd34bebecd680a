/*
 * Splits each output image into vertical bands, one per input file. Each band copies the same
 * pixel positions from a different frame. Band width is the first input image's width divided by
 * the file count, held at a minimum of 1.
 */
package zenvafen.slit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import zenvafen.ContextIn;
import zenvafen.ContextOut;
import zenvafen.Orbit;
import zenvafen.OrbitRoot;
import zenvafen.Point;

public class FixedVerticalStripes extends OrbitRoot implements Orbit {
	private final int listlen;  // => frames used
	private final double stripewidth;
	final boolean forward;

	public FixedVerticalStripes(File[] in_files, String[] args) throws IOException {
		listlen = in_files.length;
		BufferedImage in_image = ImageIO.read(in_files[0]);
		
		// For example, 1920 columns and 96 files give bands 20 columns wide. With more files than
		// columns, bands stay 1 column wide.
		double s = ((double) in_image.getWidth() / listlen);
		stripewidth = (s < 1.0 ? 1.0 : s);
		
		// A first argument of "0" turns forward off.
		forward = checkArg(args, 0) ? !args[0].equals("0") : true;
	}

	@Override
	public ContextOut buildContextOut(ContextIn ictx) {
		this.ictx = ictx;
		octx = new ContextOut(ictx.width, ictx.height);
		return octx;
	}

	@Override
	public void f(Point p) {
		p.sx = p.tx;
		p.sy = p.ty;
		p.sz = (int) (p.tx / stripewidth);
		// Forward reverses the band order. With 96 files, band 0 gives 96, which the cap turns
		// into 95, and band 95 gives 1.
		if (forward)
			p.sz = listlen - p.sz;	// forwards
		// The cap keeps every result at or below the last frame index, including the first band
		// when forward is set.
		if (p.sz >= listlen)
			p.sz = listlen - 1;	// cap
	}
	
	@Override
	public String toString() {
		return "FixedVerticalStripes [stripewidth=" + stripewidth + ", forward=" + forward + "]";
	}
}
