package zenvafen.combine;

class Pixel {
    final int argb; //(r: int >> 16 & 0xFF), (g: int >> 8 & 0xFF), (b: int & 0xFF)
    final short gray; //(r + g + b)
    final short z; //時間軸

    Pixel(int r, int g, int b, short z) {
        // The masks keep each channel to 8 bits, and alpha is always forced to opaque.
        this.argb = (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff) | 0xFF000000;
        this.gray = Pixel.toGray(r, g, b);
        this.z = z;
    }

    /**
     * With 8-bit channels the sum lies in 0..765, so it fits in a short.
     */
    static short toGray(int r, int g, int b) {
        return (short)(r + g + b);
    }

    @Override
    public String toString() {
        return "Pixel [argb=" + Integer.toHexString(argb) + ", gray=" + gray + ", z=" + z + "]";
    }

}
