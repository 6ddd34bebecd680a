/*
 * Declares what a combiner offers: an output context built from the input context, hooks named
 * pre, combine and post, and a name keyed by the same completion value that post takes.
 */
package zenvafen;

import java.io.IOException;

public interface ConCombine {
    
    ContextOut buildContextOut(final ContextIn ictx);
    //
    void pre() throws IOException;
    void combine() throws IOException;
    int[] post(final int scompletion) throws IOException;
    String name(final int scompletion);  
    
}
