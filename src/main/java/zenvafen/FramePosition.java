/*
 * Holds the position of one tracker frame. occurrences counts how many input lines were summed
 * into x and y before they are averaged. Both constructors start the count at 1, and the copy
 * constructor does not take over the source's count.
 */
package zenvafen;

class FramePosition {
    final int frame;
    double x;
    double y;
    int occurrences;

    @Override
    public String toString() {
        return "FramePosition [frame=" + frame + ", x=" + x + ", y=" + y + ", occurrences=" + occurrences + "]";
    }

    FramePosition(final int frame, final double x, final double y) {
        this.frame = frame;
        this.x = x;
        this.y = y;
        this.occurrences = 1;
    }  
    
    public FramePosition(final FramePosition framePosition) {
        this.frame = framePosition.frame;
        this.x = framePosition.x;
        this.y = framePosition.y;
        this.occurrences = 1;       
    }
    
}
