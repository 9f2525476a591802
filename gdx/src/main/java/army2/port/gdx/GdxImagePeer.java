package army2.port.gdx;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Image phía libGDX. Giữ [pixmap] là bộ đệm pixel trên RAM (đọc và ghi
 * pixel được), cùng một Texture được tạo khi cần để vẽ bằng GPU.
 */
class GdxImagePeer {

    /** Bộ đệm pixel phía CPU, người gọi tự đọc/ghi pixel. */
    final Pixmap pixmap;

    private Texture texture;
    private TextureRegion region;

    /** [pixmap] đã đổi mà chưa đưa lên Texture. */
    private boolean dirty = true;

    GdxImagePeer(Pixmap pixmap) { this.pixmap = pixmap; }

    int width() { return pixmap.getWidth(); }

    int height() { return pixmap.getHeight(); }

    /** Gọi sau khi sửa pixel trong [pixmap], để Texture được cập nhật lần sau. */
    void markDirty() { dirty = true; }

    /**
     * Tạo Texture ở lần dùng đầu, lọc Nearest để co dãn không bị nhoè;
     * các lần sau chỉ tải lại pixel khi [pixmap] đã đổi.
     */
    TextureRegion region() {
        if (texture == null) {
            texture = new Texture(pixmap);
            texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            region = new TextureRegion(texture);
            region.flip(false, true); // lật dọc cho hệ toạ độ y hướng xuống
            dirty = false;
        } else if (dirty) {
            // Uploads the whole pixmap at 0,0. The pixmap field is final, so its size always
            // matches the texture.
            texture.draw(pixmap, 0, 0);
            dirty = false;
        }
        return region;
    }

    /**
     * Returns the raw texture, not the vertically flipped region.
     */
    Texture texture() {
        region(); // cập nhật pixel trước khi trả Texture
        return texture;
    }

    void dispose() {
        if (texture != null) {
            texture.dispose();
            texture = null;
            region = null;
        }
        // Disposes the pixmap as well, so the peer cannot be used after this.
        pixmap.dispose();
    }
}
