package army2.port;

/**
 * Noi tao va doc pixel cua Image. Peer la doi tuong ma chi backend hieu.
 */
public interface Backend {

    /**
     * Returns a new peer; each Image keeps the peer it was given for its whole life.
     */
    Object createImage(int w, int h);

    /** @return null khi khong giai ma duoc */
    Object decodeImage(byte[] data, int off, int len);

    /** Pixel ARGB, hang noi hang, buoc w. */
    Object imageFromRGB(int[] rgb, int w, int h, boolean processAlpha);

    Object copyImage(Object peer);

    int imageWidth(Object peer);

    int imageHeight(Object peer);

    /**
     * Same argument order as Image.getRGB, which passes its arguments through unchanged.
     */
    void imageGetRGB(Object peer, int[] out, int offset, int scanlength, int x, int y, int w, int h);

    /** Trinh ve ghi thang vao image. */
    Renderer rendererFor(Object peer);
}
