/*
 * Holds one output pixel position (tx, ty) and the source position and frame value an orbit
 * computes for it. next links the points one scanner created into a list, newest first. Points
 * order by sz.
 */
package zenvafen;

public class Point implements Comparable<Point> {

    final Point next;   //  implicit list
    public final int tx;    //  origin
    public final int ty;
    public int sx;      //  computed 
    public int sy;
    public double sz;
    
    public Point(final Point next, final int tx, final int ty) {
        this.next = next;
        this.tx = tx;
        this.ty = ty;
    }
    
    @Override
    public int compareTo(final Point p) {
        // Ascending order by sz, so equal sz values compare as 0 and lower frame values sort
        // first.
        if (this.sz > p.sz)
            return 1;
        else
        if (this.sz < p.sz)
            return -1;
        else
            return 0;
    }   
    
    @Override
    public String toString() {
        return "Point [tx=" + tx + ", ty=" + ty + ", sx=" + sx + ", sy=" + sy + ", sz=" + sz + "]";
    }

}
