/*
 * Collects one pixel location's samples across frames; append counts the filled slots and is the
 * next index to write.
 */
package zenvafen.combine;

class Position {
    final int x;
    final int y;
    final Pixel[] pixelList;
    int append;

    Position(int x, int y, int length) {
        this.x = x;
        this.y = y;
        append = 0;
        pixelList = new Pixel[length];
    }

    @Override
    public String toString() {
        return "Position [x=" + x + ", y=" + y + ", pixelList=" + pixelList.length + "]";
    }
}
