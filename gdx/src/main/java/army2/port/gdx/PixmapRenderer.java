/*
 * Draws straight into the CPU-side pixmap of one GdxImagePeer and, after each call that writes
 * pixels, calls markDirty so the peer re-uploads its Texture the next time region() or texture()
 * is asked for. The colour is set once on the Pixmap and reused by the Pixmap's own shape calls.
 * The clip rectangle starts as the whole image, and only fillRect intersects with it.
 */
package army2.port.gdx;

import army2.port.Renderer;

import com.badlogic.gdx.graphics.Pixmap;

import javax.microedition.lcdui.Image;

/**
 * Trình vẽ ghi thẳng vào [GdxImagePeer.pixmap] của một Image, rồi đánh dấu
 * Image cần cập nhật Texture.
 */
class PixmapRenderer implements Renderer {

    private final GdxImagePeer target;
    private final Pixmap p;

    private int clipX, clipY, clipW, clipH;

    PixmapRenderer(GdxImagePeer target) {
        this.target = target;
        this.p = target.pixmap;
        clipX = 0;
        clipY = 0;
        clipW = p.getWidth();
        clipH = p.getHeight();
    }

    @Override
    public void setColor(int rgb) {
        // 0xRRGGBB → RGBA8888 với alpha = 255.
        p.setColor((rgb << 8) | 0xFF);
    }

    @Override
    public void setClip(int x, int y, int w, int h) {
        clipX = x;
        clipY = y;
        clipW = w;
        clipH = h;
    }

    @Override
    public void fillRect(int x, int y, int w, int h) {
        // Intersects the rectangle with the clip as half-open spans, e.g. x=5, w=10 against clip
        // 0..8 gives x1=5, x2=8, so 3 columns are filled; an empty overlap draws nothing and
        // leaves the peer clean.
        int x1 = Math.max(x, clipX);
        int y1 = Math.max(y, clipY);
        int x2 = Math.min(x + w, clipX + clipW);
        int y2 = Math.min(y + h, clipY + clipH);
        if (x2 <= x1 || y2 <= y1) return;
        p.fillRectangle(x1, y1, x2 - x1, y2 - y1);
        target.markDirty();
    }

    // Các hàm dưới đây không áp vùng clip.
    @Override
    public void drawRect(int x, int y, int w, int h) {
        // Adds one to each size so the outline covers (w+1) x (h+1) pixels, the same as the
        // GdxRenderer outline.
        p.drawRectangle(x, y, w + 1, h + 1);
        target.markDirty();
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        p.drawLine(x1, y1, x2, y2);
        target.markDirty();
    }

    @Override
    public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        // At least 8 segments, otherwise roughly one per pixel of the larger diameter per full
        // turn, e.g. a 360-degree arc with w=h=40 gives 40 segments, and a 90-degree arc with w=20
        // gives 5, raised to 8.
        int steps = Math.max(8, Math.abs(arcAngle) * Math.max(w, h) / 360);
        double cx = x + w / 2.0, cy = y + h / 2.0;
        double rx = w / 2.0, ry = h / 2.0;
        int px = 0, py = 0;
        for (int i = 0; i <= steps; i++) {
            double rad = Math.toRadians(startAngle + arcAngle * (double) i / steps);
            int nx = (int) Math.round(cx + rx * Math.cos(rad));
            // Sine is subtracted because y grows downward; the points are rounded to whole pixels
            // before each line.
            int ny = (int) Math.round(cy - ry * Math.sin(rad));
            if (i > 0) p.drawLine(px, py, nx, ny);
            px = nx;
            py = ny;
        }
        target.markDirty();
    }

    @Override
    public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        // The corner sizes are ignored, and the shape is filled as a plain rectangle.
        p.fillRectangle(x, y, w, h);
        target.markDirty();
    }

    @Override
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        p.fillTriangle(x1, y1, x2, y2, x3, y3);
        target.markDirty();
    }

    @Override
    public void drawImage(Image src, int x, int y) {
        GdxImagePeer s = (GdxImagePeer) src.peer();
        p.drawPixmap(s.pixmap, x, y);
        target.markDirty();
    }

    @Override
    public void drawRegion(Image src, int sx, int sy, int sw, int sh,
                           int transform, int dx, int dy) {
        GdxImagePeer s = (GdxImagePeer) src.peer();
        if (transform == 0) {
            // With no transform, the sub-rectangle is copied in one Pixmap call using the pixmap's
            // current blending.
            p.drawPixmap(s.pixmap, dx, dy, sx, sy, sw, sh);
            target.markDirty();
            return;
        }

        // Các phép biến đổi khác: chép từng pixel sang vị trí đích,
        // bỏ qua pixel trong suốt hoàn toàn.
        Pixmap srcPix = s.pixmap;
        for (int yy = 0; yy < sh; yy++) {
            for (int xx = 0; xx < sw; xx++) {
                int rgba = srcPix.getPixel(sx + xx, sy + yy);
                // In RGBA8888 the low byte is alpha, so fully transparent pixels are skipped and
                // the destination shows through.
                if ((rgba & 0xFF) == 0) continue;
                int tx, ty;
                switch (transform) {
                    // Each case maps a source offset to a destination offset, e.g. case 2 mirrors
                    // horizontally, so with sw=4, xx=0 lands at tx=3. Cases 4 to 7 swap the axes,
                    // so the output is sh wide and sw tall.
                    case 1: tx = xx; ty = sh - 1 - yy; break;
                    case 2: tx = sw - 1 - xx; ty = yy; break;
                    case 3: tx = sw - 1 - xx; ty = sh - 1 - yy; break;
                    case 4: tx = yy; ty = xx; break;
                    case 5: tx = sh - 1 - yy; ty = xx; break;
                    case 6: tx = yy; ty = sw - 1 - xx; break;
                    case 7: tx = sh - 1 - yy; ty = sw - 1 - xx; break;
                    default: throw new IllegalArgumentException("transform khong hop le: " + transform);
                }
                p.drawPixel(dx + tx, dy + ty, rgba);
            }
        }
        target.markDirty();
    }
}
