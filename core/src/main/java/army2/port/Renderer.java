package army2.port;

import javax.microedition.lcdui.Image;

/**
 * Trinh ve cua mot be mat: man hinh ({@code GdxRenderer}) hoac Image co the ve ({@code PixmapRenderer}).
 * Toa do la tuyet doi: {@link javax.microedition.lcdui.Graphics} da cong phan dich va giai anchor.
 */
public interface Renderer {

    /** Mau 0xRRGGBB. */
    void setColor(int rgb);

    /**
     * Takes absolute coordinates; Graphics.reset sets the clip to the whole surface.
     */
    void setClip(int x, int y, int w, int h);

    void fillRect(int x, int y, int w, int h);

    void drawRect(int x, int y, int w, int h);

    void drawLine(int x1, int y1, int x2, int y2);

    void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle);

    void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH);

    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3);

    /**
     * (x, y) is the top-left corner, because Graphics has already resolved the anchor.
     */
    void drawImage(Image src, int x, int y);

    /** (dx,dy) la goc tren-trai cua o dich; voi transform 4..7 o dich rong sh, cao sw. */
    void drawRegion(Image src, int sx, int sy, int sw, int sh, int transform, int dx, int dy);
}
