/*
 * Pairs a file with the long difference value it is ranked by.
 */
package zenvafen;

import java.io.File;

class DiffDesc {
    
    final File f;
    final long d;
    
    public DiffDesc(final File f, final long d) {
        this.f = f;
        this.d = d;
    }
}
