package zenvafen;

/**
 * Base of the slit and func kernels: the contexts, the tracker handed in by the scanner and the
 * argument checks.
 */
public abstract class OrbitRoot extends CombineRoot {

    protected ExternalTracker tracker;

    // ---------------------------------------------------------
    // OrbitRoot::setTracker
    // ---------------------------------------------------------
    public void setTracker(final ExternalTracker tracker) {
        this.tracker = tracker;
    }
    //---------------------------------------------------------------------
    // OrbitRoot::checkArgState
    //---------------------------------------------------------------------
    protected ArgState checkArgState(final String[] args, final int ax, final int def) {
        return new ArgState(checkArg(args, ax) ? args[ax] : null, def);
    }

    /**
     * An argument resolved once the frame size is known: missing gives the default, a whole number
     * is that many pixels, and a number ending in "%" is that share of the reference.
     */
    public static class ArgState {
        final String arg;
        final int def;

        ArgState(final String arg, final int def) {
            this.arg = arg;
            this.def = def;
        }

        // ---------------------------------------------------------
        // ArgState::getInt
        // ---------------------------------------------------------
        public int getInt(final int reference) {
            if (arg == null)
                return def;
            if (arg.endsWith("%"))
                return (int) (reference * Double.parseDouble(arg.substring(0, arg.length() - 1)) / 100);
            return Integer.parseInt(arg);
        }
    }
}
