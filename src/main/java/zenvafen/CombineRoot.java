/*
 * Base for combiners that keeps the input context and builds an output context of the same width
 * and height, and offers a check for optional command arguments.
 */
package zenvafen;

public abstract class CombineRoot {

    public ContextIn ictx;
    public ContextOut octx;
    
    // ---------------------------------------------------------
    // CombineRoot::buildContextOut
    // ---------------------------------------------------------
    public ContextOut buildContextOut(final ContextIn ictx) {
        this.ictx = ictx;
        octx = new ContextOut(this.ictx.width, this.ictx.height);
        return octx;
    }
    //---------------------------------------------------------------------
    // CombineRoot::checkArg
    //---------------------------------------------------------------------
    protected boolean checkArg(final String[] args, final int ax) {
        // True only when index ax exists in args and that entry is non-empty; for args of length
        // 2, ax 2 gives false.
        if (args.length > ax && args[ax].length() > 0)
            return true;
        else
            return false;
    }
}
