/*
 * Orders DiffDesc entries by ascending d, putting the smallest first.
 */
package zenvafen;

import java.util.Comparator;

class DiffDescComparator implements Comparator<DiffDesc> {
    @Override
    public int compare(DiffDesc p1, DiffDesc p2) {
        // Compares rather than subtracts, so very large long values cannot overflow the result.
        return p1.d < p2.d ? -1 : (p1.d > p2.d ? 1 : 0);
    }      
}
