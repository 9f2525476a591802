package javax.microedition.lcdui;

import army2.port.Renderer;

/**
 * Graphics MIDP tren mot {@link Renderer}: cong phan dich, giai anchor, roi goi renderer voi toa do
 * tuyet doi.
 */
public class Graphics {

    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;

    private final Renderer r;
    private final int w, h;
    private int tx, ty;

    /**
     * r must be assigned before reset(), because reset sends color and clip to it.
     */
    public Graphics(Renderer r, int w, int h) {
        this.r = r;
        this.w = w;
        this.h = h;
        reset();
    }

    /** Dich ve 0, mau den, clip ca be mat; goi truoc moi lan ve. */
    public void reset() {
        tx = 0;
        ty = 0;
        r.setColor(0);
        r.setClip(0, 0, w, h);
    }

    /**
     * Offsets add up: translate(5,0) called twice draws x=0 at 10.
     */
    public void translate(int x, int y) {
        tx += x;
        ty += y;
    }

    public void setColor(int rgb) { r.setColor(rgb); }

    /**
     * Only the origin is shifted; width and height pass through unchanged.
     */
    public void setClip(int x, int y, int cw, int ch) { r.setClip(x + tx, y + ty, cw, ch); }

    public void fillRect(int x, int y, int rw, int rh) { r.fillRect(x + tx, y + ty, rw, rh); }

    public void drawRect(int x, int y, int rw, int rh) { r.drawRect(x + tx, y + ty, rw, rh); }

    public void drawLine(int x1, int y1, int x2, int y2) { r.drawLine(x1 + tx, y1 + ty, x2 + tx, y2 + ty); }

    public void drawArc(int x, int y, int aw, int ah, int startAngle, int arcAngle) {
        r.drawArc(x + tx, y + ty, aw, ah, startAngle, arcAngle);
    }

    public void fillRoundRect(int x, int y, int rw, int rh, int arcW, int arcH) {
        r.fillRoundRect(x + tx, y + ty, rw, rh, arcW, arcH);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        r.fillTriangle(x1 + tx, y1 + ty, x2 + tx, y2 + ty, x3 + tx, y3 + ty);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        // The size is read from the backend on every call so the anchor can be resolved.
        r.drawImage(img, left(x, img.getWidth(), anchor), top(y, img.getHeight(), anchor));
    }

    public void drawRegion(Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
        // transform 4..7 xoay 90 do: o dich rong sh, cao sw
        boolean swap = transform >= 4;
        int bw = swap ? sh : sw, bh = swap ? sw : sh;
        r.drawRegion(img, sx, sy, sw, sh, transform, left(x, bw, anchor), top(y, bh, anchor));
    }

    /** Mep trai cua hop rong bw theo anchor. */
    private int left(int x, int bw, int anchor) {
        // HCENTER wins over RIGHT. Halving truncates, so bw 15 moves x left by 7.
        if ((anchor & HCENTER) != 0) x -= bw / 2;
        else if ((anchor & RIGHT) != 0) x -= bw;
        return x + tx;
    }

    /** Mep tren cua hop cao bh theo anchor. */
    private int top(int y, int bh, int anchor) {
        if ((anchor & VCENTER) != 0) y -= bh / 2;
        else if ((anchor & BOTTOM) != 0) y -= bh;
        return y + ty;
    }
}
