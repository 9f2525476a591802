package army2.port.gdx;

import army2.port.Backend;
import army2.port.Renderer;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * [Backend] cho libGDX — tạo, giải mã, sao chép và đọc pixel của Image.
 *
 * Thứ tự byte: game dùng int 32 bit theo **ARGB** (alpha ở byte cao nhất,
 * ví dụ 0xFFFF0000 là đỏ đục), còn Pixmap của libGDX dùng **RGBA8888**:
 * R ở byte cao nhất, rồi G, B, A. Hai hàm dưới chuyển đổi giữa hai dạng.
 */
public class GdxBackend implements Backend {

    static int argbToRgba(int argb) {
        // Rotates the top byte to the bottom. For example, opaque red 0xFFFF0000 becomes
        // 0xFF0000FF. The >>> keeps the sign bit from spreading into the other bytes.
        return (argb << 8) | (argb >>> 24);
    }

    static int rgbaToArgb(int rgba) {
        // The inverse rotation, so 0xFF0000FF becomes 0xFFFF0000 again.
        return (rgba >>> 8) | (rgba << 24);
    }

    // ---- Tạo image --------------------------------------------------

    @Override
    public Object createImage(int w, int h) {
        // Image mới được tô trắng đục.
        Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        p.setColor(1, 1, 1, 1); // làm trắng
        p.fill();
        return new GdxImagePeer(p);
    }

    @Override
    public Object decodeImage(byte[] data, int off, int len) {
        try {
            // Any decode failure returns null instead of throwing.
            return new GdxImagePeer(new Pixmap(data, off, len));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- Chuyển đổi pixel ----------------------------------------------

    @Override
    public Object imageFromRGB(int[] rgb, int w, int h, boolean processAlpha) {
        Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        // Tắt trộn để ghi thẳng giá trị từng pixel, kể cả kênh alpha;
        // đặt lại SourceOver khi xong.
        p.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < h; y++) {
            // The rgb array is row-major with stride w, so it must hold at least w*h entries.
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int argb = rgb[row + x];
                // Without processAlpha, the source alpha is ignored and every pixel becomes
                // opaque.
                if (!processAlpha) argb |= 0xFF000000;
                p.drawPixel(x, y, argbToRgba(argb));
            }
        }
        p.setBlending(Pixmap.Blending.SourceOver);
        return new GdxImagePeer(p);
    }

    @Override
    public Object copyImage(Object peer) {
        // The peer must be a GdxImagePeer; any other object throws ClassCastException.
        Pixmap src = ((GdxImagePeer) peer).pixmap;
        Pixmap out = new Pixmap(src.getWidth(), src.getHeight(), Pixmap.Format.RGBA8888);
        // Không trộn khi sao chép, để giữ nguyên cả kênh alpha của nguồn.
        out.setBlending(Pixmap.Blending.None);
        out.drawPixmap(src, 0, 0);
        out.setBlending(Pixmap.Blending.SourceOver);
        return new GdxImagePeer(out);
    }

    @Override
    public int imageWidth(Object peer) {
        return ((GdxImagePeer) peer).width();
    }

    @Override
    public int imageHeight(Object peer) {
        return ((GdxImagePeer) peer).height();
    }

    @Override
    public void imageGetRGB(Object peer, int[] out, int offset,
                            int scanlength, int x, int y, int w, int h) {
        Pixmap p = ((GdxImagePeer) peer).pixmap;
        for (int row = 0; row < h; row++) {
            int dst = offset + row * scanlength;
            for (int col = 0; col < w; col++) {
                // Nothing is bounds-checked. The region must lie inside the image, and out must
                // reach offset + (h-1)*scanlength + w.
                out[dst + col] = rgbaToArgb(p.getPixel(x + col, y + row));
            }
        }
    }

    // ---- Trình vẽ ------------------------------------------------------

    @Override
    public Renderer rendererFor(Object peer) {
        // Vẽ lên Image thì ghi thẳng vào pixmap của nó.
        return new PixmapRenderer((GdxImagePeer) peer);
    }
}
