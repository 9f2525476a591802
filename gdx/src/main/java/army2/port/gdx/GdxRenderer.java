package army2.port.gdx;

import army2.port.Renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import javax.microedition.lcdui.Image;

/**
 * Trình vẽ lên màn hình qua SpriteBatch, hệ toạ độ y hướng xuống.
 * Hình khối được vẽ bằng một texture trắng 1 pixel được tô màu.
 */
public class GdxRenderer implements Renderer {

    private final SpriteBatch batch;
    private final int surfaceW, surfaceH;

    // Texture trắng 1x1, kéo dãn và tô màu để vẽ hình khối.
    private final Texture white;
    private final TextureRegion whiteRegion;

    // Màu vẽ hiện tại.
    private float r = 0, g = 0, b = 0;

    /**
     * The white texture lives until dispose() is called.
     */
    GdxRenderer(SpriteBatch batch, int surfaceW, int surfaceH) {
        this.batch = batch;
        this.surfaceW = surfaceW;
        this.surfaceH = surfaceH;
        Pixmap px = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        px.setColor(1, 1, 1, 1);
        px.fill();
        white = new Texture(px);
        whiteRegion = new TextureRegion(white);
        px.dispose();
    }

    // ---- Màu + clip --------------------------------------------------------

    @Override
    public void setColor(int rgb) {
        // Only the low 24 bits are used, and shapes are always drawn opaque. For example, 0x336699
        // gives r=0.2, g=0.4, b=0.6.
        r = ((rgb >> 16) & 0xFF) / 255f;
        g = ((rgb >> 8) & 0xFF) / 255f;
        b = (rgb & 0xFF) / 255f;
    }

    private void tint() { batch.setColor(r, g, b, 1f); }

    /** Trả màu của batch về trắng sau mỗi lần vẽ hình khối. */
    private void reset() { batch.setColor(1f, 1f, 1f, 1f); }

    @Override
    public void setClip(int x, int y, int w, int h) {
        // Xả những gì đã gom trong batch để chúng được vẽ với clip cũ.
        batch.flush();
        // A clip that covers the whole surface turns scissoring off instead of setting a full-size
        // scissor.
        if (x <= 0 && y <= 0 && w >= surfaceW && h >= surfaceH) {
            Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
            return;
        }
        if (w <= 0 || h <= 0) {
            // Vùng clip rỗng: không vẽ gì.
            Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
            Gdx.gl.glScissor(0, 0, 0, 0);
            return;
        }
        // For example, with surfaceH=320, y=10 and h=50, the scissor starts at y=260.
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // glScissor tính y từ dưới lên.
        Gdx.gl.glScissor(x, surfaceH - (y + h), w, h);
    }

    // ---- Hình khối ---------------------------------------------------------

    @Override
    public void fillRect(int x, int y, int w, int h) {
        // Empty rectangles draw nothing, whereas drawRect still draws a 1-pixel outline for w or h
        // of 0.
        if (w <= 0 || h <= 0) return;
        tint();
        batch.draw(whiteRegion, x, y, w, h);
        // Resetting keeps the tint from leaking into images drawn later through the same batch.
        reset();
    }

    @Override
    public void drawRect(int x, int y, int w, int h) {
        // Viền phủ (w+1) x (h+1) pixel như Graphics.drawRect.
        tint();
        batch.draw(whiteRegion, x, y, w + 1, 1);
        batch.draw(whiteRegion, x, y + h, w + 1, 1);
        batch.draw(whiteRegion, x, y, 1, h + 1);
        batch.draw(whiteRegion, x + w, y, 1, h + 1);
        reset();
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        tint();
        segment(x1, y1, x2, y2);
        reset();
    }

    /**
     * Đoạn thẳng từ {x1,y1} đến {x2,y2}: kéo [whiteRegion] thành dải dày
     * 1 pixel rồi xoay theo hướng của đoạn.
     */
    private void segment(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1, dy = y2 - y1;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // A near-zero-length segment still marks its start point with one pixel.
        if (len < 0.5f) {
            batch.draw(whiteRegion, x1, y1, 1, 1);
            return;
        }
        float deg = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Xoay quanh điểm đầu đoạn; cộng 1 pixel để phủ cả điểm cuối.
        batch.draw(whiteRegion, x1, y1, 0, 0, len + 1, 1, 1, 1, deg);
    }

    @Override
    public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        // Uses at least 8 segments, otherwise about one per degree per 360 pixels of size. For
        // example, a full 360-degree arc with w=h=100 uses 100 segments.
        int steps = Math.max(8, Math.abs(arcAngle) * Math.max(w, h) / 360);
        double cx = x + w / 2.0, cy = y + h / 2.0;
        double rx = w / 2.0, ry = h / 2.0;
        tint();
        float px = 0, py = 0;
        for (int i = 0; i <= steps; i++) {
            double rad = Math.toRadians(startAngle + arcAngle * (double) i / steps);
            float nx = (float) (cx + rx * Math.cos(rad));
            float ny = (float) (cy - ry * Math.sin(rad)); // y hướng xuống
            if (i > 0) segment(px, py, nx, ny);
            px = nx;
            py = ny;
        }
        reset();
    }

    @Override
    public void fillRoundRect(int x, int y, int w, int h,
                              int arcW, int arcH) {
        // Góc bo được bỏ qua, vẽ như hình chữ nhật.
        fillRect(x, y, w, h);
    }

    @Override
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        int top = Math.min(y1, Math.min(y2, y3));
        int bottom = Math.max(y1, Math.max(y2, y3));
        tint();
        for (int y = top; y <= bottom; y++) {
            // Each non-horizontal edge adds at most one crossing, so three slots are enough. A
            // vertex shared by two edges is added twice, which does not change the min/max span.
            float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
            // Giao điểm của các cạnh với dòng y.
            float[] xs = new float[3];
            int n = 0;
            n = edge(xs, n, x1, y1, x2, y2, y);
            n = edge(xs, n, x2, y2, x3, y3, y);
            n = edge(xs, n, x3, y3, x1, y1, y);
            // Only happens when all three vertices share one row; such a flat triangle draws
            // nothing.
            if (n == 0) continue;
            for (int i = 0; i < n; i++) {
                if (xs[i] < lo) lo = xs[i];
                if (xs[i] > hi) hi = xs[i];
            }
            // Each row span is at least 1 pixel wide.
            batch.draw(whiteRegion, lo, y, Math.max(1f, hi - lo + 1f), 1);
        }
        reset();
    }

    /** Thêm vào [out] hoành độ giao điểm của cạnh với dòng [y], trả về số điểm mới. */
    private static int edge(float[] out, int n,
                            int ax, int ay, int bx, int by, int y) {
        if (ay == by) return n; // cạnh nằm ngang bỏ qua
        if (y < Math.min(ay, by) || y > Math.max(ay, by)) return n;
        float t = (float) (y - ay) / (by - ay);
        if (n < out.length) out[n++] = ax + t * (bx - ax);
        return n;
    }

    // ---- Image -------------------------------------------------------------

    @Override
    public void drawImage(Image src, int x, int y) {
        GdxImagePeer p = (GdxImagePeer) src.peer();
        batch.draw(p.region(), x, y, p.width(), p.height());
    }

    @Override
    public void drawRegion(Image src, int sx, int sy, int sw, int sh,
                           int transform, int dx, int dy) {
        GdxImagePeer p = (GdxImagePeer) src.peer();
        Texture tex = p.texture(); // cập nhật pixel trước khi cắt TextureRegion
        // A source rectangle that falls outside the image draws nothing, with no exception.
        if (sx < 0 || sy < 0 || sw <= 0 || sh <= 0
                || sx + sw > p.width() || sy + sh > p.height()) {
            return;
        }
        TextureRegion sub = new TextureRegion(tex, sx, sy, sw, sh);
        // Lật dọc cho hệ toạ độ y hướng xuống.
        sub.flip(false, true);

        if (transform == 0) {
            batch.draw(sub, dx, dy, sw, sh);
            return;
        }

        boolean mirror;
        float rotation;
        switch (transform) {
            case 1: mirror = true;  rotation = 180; break;
            case 2: mirror = true;  rotation = 0; break;
            case 3: mirror = false; rotation = 180; break;
            case 4: mirror = true;  rotation = 270; break;
            case 5: mirror = false; rotation = 90; break;
            case 6: mirror = false; rotation = 270; break;
            case 7: mirror = true;  rotation = 90; break;
            // Transforms outside 0..7 throw.
            default:
                throw new IllegalArgumentException("transform khong hop le: " + transform);
        }
        if (mirror) sub.flip(true, false);

        // Xoay quanh tâm vùng nguồn, đặt tâm đó vào giữa ô đích; với các phép
        // xoay 90/270 độ ô đích đổi chiều rộng và cao.
        boolean swap = transform >= 4;
        // For example, with sw=20, sh=10 and transform 5, the target box is 10x20. Its center is
        // dx+5, dy+10, and the region is drawn from the center minus (10, 5).
        int outW = swap ? sh : sw;
        int outH = swap ? sw : sh;
        float cx = dx + outW / 2f;
        float cy = dy + outH / 2f;
        batch.draw(sub, cx - sw / 2f, cy - sh / 2f, sw / 2f, sh / 2f, sw, sh, 1f, 1f, rotation);
    }

    /** Giải phóng texture trắng. */
    public void dispose() {
        white.dispose();
    }
}
