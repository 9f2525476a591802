package army2.port.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.lang.reflect.Method;

/**
 * Bàn phím cảm ứng của game: hai hàng, mỗi hàng bốn ô.
 *
 * <p>Hàng thứ nhất: phím mềm trái, lên, MAX, phím mềm phải; hàng thứ hai:
 * trái, xuống, phải, OK. Mỗi ô gửi mã phím qua {@link KeySink}; riêng MAX
 * gọi {@code ModForceKey.open()} trong game qua reflection.
 *
 * <p>Các nút đang giữ được nhả trong {@link #poll} khi ngón đã rời màn hình.
 */
final class TouchPad {

    // --- Các mã phím ---------------------------------------------------------
    private static final int K_UP      = -1;
    private static final int K_DOWN    = -2;
    private static final int K_LEFT    = -3;
    private static final int K_RIGHT   = -4;
    private static final int K_FIRE    = -5;
    private static final int K_SOFT_L  = -6;
    private static final int K_SOFT_R  = -7;
    /**
     * K_FORCE is never passed to the sink; Integer.MIN_VALUE keeps it apart from the small
     * negative key codes above.
     */
    private static final int K_FORCE   = Integer.MIN_VALUE; // không phải phím: mở hộp thoại lực bắn

    // --- Icon --------------------------------------------------------------------
    private static final int IC_UP    = 0;
    private static final int IC_DOWN  = 1;
    private static final int IC_LEFT  = 2;
    private static final int IC_RIGHT = 3;
    private static final int IC_BAR   = 4;   // phím mềm
    private static final int IC_MAX   = 5;
    private static final int IC_OK    = 6;

    /** Nền bàn phím */
    private static final float BG_R = 0.894f, BG_G = 0.945f, BG_B = 0.976f;
    /** Nút đang bị chạm */
    private static final float BG_DOWN_R = 0.741f, BG_DOWN_G = 0.839f, BG_DOWN_B = 0.902f;
    /** Đường kẻ */
    private static final float LINE_R = 0.055f, LINE_G = 0.075f, LINE_B = 0.098f;
    /** Hình mũi tên và phím mềm */
    private static final float GLYPH_R = 0.161f, GLYPH_G = 0.251f, GLYPH_B = 0.341f;

    // Nút không bị ngón nào giữ
    private static final int NO_POINTER = -1;

    // --- Nút ----------------------------------------------------------------------

    private static final class Btn {
        final int key;          // mã phím, hoặc K_FORCE
        final int icon;
        float x, y, w, h;
        /**
         * The pointer id holding this button. One finger per button; a held button ignores other
         * fingers.
         */
        int pointer = NO_POINTER;

        Btn(int key, int icon) { this.key = key; this.icon = icon; }

        /** Điểm có nằm trong nút không. */
        boolean hit(float px, float py) {
            // Half-open edges, so a point on the line between two cells belongs to only one of
            // them.
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }

    /** Nơi nhận phím bấm/nhả. */
    interface KeySink {
        void keyPressed(int key);
        void keyReleased(int key);
    }

    /**
     * Order sets placement: index i goes to column i % 4, and indices 0-3 form the upper row (see
     * layout).
     */
    private final Btn[] buttons = new Btn[] {
            new Btn(K_SOFT_L,         IC_BAR),
            new Btn(K_UP,             IC_UP),
            new Btn(K_FORCE,          IC_MAX),
            new Btn(K_SOFT_R,         IC_BAR),
            new Btn(K_LEFT,           IC_LEFT),
            new Btn(K_DOWN,           IC_DOWN),
            new Btn(K_RIGHT,          IC_RIGHT),
            new Btn(K_FIRE,           IC_OK),
    };

    private KeySink sink;
    private boolean enabled;

    private Texture white;
    private Texture[] icons;

    private float padH;             // chiều cao bàn phím
    private float panelX, panelY, panelW;
    private int textScale = 3;      // hệ số phóng chữ "MAX"/"OK"
    private int shapeScale = 3;     // hệ số phóng mũi tên và phím mềm

    // Tỉ lệ pixel thật trên đơn vị logic, để vẽ hình đúng lưới pixel.
    private float density = 1f;

    // Chiều rộng chữ và hình so với chiều rộng một ô.
    private static final float TEXT_W_RATIO = 0.19f;
    private static final float SHAPE_W_RATIO = 0.075f;

    // Chiều cao một hàng so với chiều rộng một ô.
    private static final float ROW_RATIO = 0.95f;
    // Chiều cao hàng tối thiểu
    private static final float MIN_ROW = 64f;
    // Bàn phím cao tối đa chừng ấy phần chiều cao màn hình.
    private static final float MAX_HEIGHT_RATIO = 0.28f;

    void setSink(KeySink sink) { this.sink = sink; }

    void setEnabled(boolean on) { this.enabled = on; }

    boolean isEnabled() { return enabled; }

    /**
     * Tính chiều cao bàn phím.
     *
     * @return chiều cao bàn phím, 0 nếu tắt
     */
    float measure(float availW, float availH) {
        if (!enabled) return 0;
        // Rounded so padH is a whole number. Layout and draw read padH, so measure must run before
        // them.
        padH = Math.round(rowHeight(availW, availH) * 2);
        return padH;
    }

    /** Chiều cao một hàng. */
    private static float rowHeight(float availW, float availH) {
        // Example: availW 400, availH 800 gives 95 under a cap of 112, so padH is 190. availW
        // 1600, availH 720 caps at 100.8, so padH is 202. MIN_ROW applies after the cap, so on
        // short screens the pad can exceed 28%.
        float h = availW / 4 * ROW_RATIO;
        float cap = availH * MAX_HEIGHT_RATIO / 2;
        if (h > cap) h = cap;
        return Math.max(MIN_ROW, h);
    }

    // --- Tạo texture -----------------------------------------------------------------

    void create() {
        if (!enabled) return;
        // This 1x1 white texture, tinted through batch.setColor, draws every filled rectangle and
        // line.
        Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p.setColor(Color.WHITE);
        p.fill();
        white = new Texture(p);
        p.dispose();

        // Size 7 matches the IC_UP..IC_OK constants used as indices.
        icons = new Texture[7];
        icons[IC_UP]    = shape(G_UP);
        icons[IC_DOWN]  = shape(G_DOWN);
        icons[IC_LEFT]  = shape(G_LEFT);
        icons[IC_RIGHT] = shape(G_RIGHT);
        icons[IC_BAR]   = shape(G_BAR);
        icons[IC_MAX]   = text("MAX");
        icons[IC_OK]    = text("OK");
    }

    // Hình các nút, mỗi chuỗi một hàng pixel, '1' là điểm sáng.
    private static final String[] G_UP    = {"0001000", "0010100", "0100010", "1000001"};
    private static final String[] G_DOWN  = {"1000001", "0100010", "0010100", "0001000"};
    private static final String[] G_LEFT  = {"0001", "0010", "0100", "1000", "0100", "0010", "0001"};
    private static final String[] G_RIGHT = {"1000", "0100", "0010", "0001", "0010", "0100", "1000"};
    private static final String[] G_BAR   = {"1111111"};

    private static Texture shape(String[] rows) {
        int h = rows.length;
        int w = rows[0].length();
        Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        // With blending off, the transparent fill is written as is instead of blended.
        p.setBlending(Pixmap.Blending.None);
        p.setColor(0, 0, 0, 0);
        p.fill();
        p.setColor(Color.WHITE);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (rows[y].charAt(x) == '1') p.drawPixel(x, y);
            }
        }
        return upload(p);
    }

    /** Chữ 5x7 cho các ký tự trong {@link #GLYPH_KEYS}, cùng thứ tự. */
    private static final String[] GLYPHS = {
            // O
            "01110" + "10001" + "10001" + "10001" + "10001" + "10001" + "01110",
            // K
            "10001" + "10010" + "10100" + "11000" + "10100" + "10010" + "10001",
            // M
            "10001" + "11011" + "10101" + "10101" + "10001" + "10001" + "10001",
            // A
            "01110" + "10001" + "10001" + "11111" + "10001" + "10001" + "10001",
            // X
            "10001" + "10001" + "01010" + "00100" + "01010" + "10001" + "10001",
    };
    private static final String GLYPH_KEYS = "OKMAX";
    private static final String FORCE_HOOK = "ModForceKey";

    /** Chiều rộng texture chữ: ký tự 5 px cách nhau 1 px, cộng 1 px viền mỗi bên. */
    static int textWidth(String str) {
        int gw = 5, sp = 1;
        // Example: "MAX" gives 3 * 6 - 1 + 2 = 19, and "OK" gives 13.
        return str.length() * (gw + sp) - sp + 2;
    }

    private static Texture text(String str) {
        int gw = 5, gh = 7, sp = 1;
        int w = textWidth(str);
        int h = gh + 2;
        Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        p.setBlending(Pixmap.Blending.None);
        p.setColor(0, 0, 0, 0);
        p.fill();
        // Blending goes back on for the outline and letters; opaque colours replace what is under
        // them.
        p.setBlending(Pixmap.Blending.SourceOver);

        // viền đen 8 hướng, rồi chữ trắng đè lên
        int[][] dirs = {{-1,-1}, {0,-1}, {1,-1}, {-1,0}, {1,0}, {-1,1}, {0,1}, {1,1}};
        // Each pass draws the whole text shifted by one pixel. The 1 px margin from textWidth
        // gives room for the shift to -1.
        for (int d = 0; d < dirs.length; d++) {
            p.setColor(0, 0, 0, 1);
            blit(p, str, 1 + dirs[d][0], 1 + dirs[d][1], gw, gh, sp);
        }
        p.setColor(Color.WHITE);
        blit(p, str, 1, 1, gw, gh, sp);

        return upload(p);
    }

    private static void blit(Pixmap p, String str, int ox, int oy, int gw, int gh, int sp) {
        for (int i = 0; i < str.length(); i++) {
            int gi = GLYPH_KEYS.indexOf(str.charAt(i));
            // Characters without a glyph are skipped but still take their slot.
            if (gi < 0) continue;
            String g = GLYPHS[gi];
            int bx = ox + i * (gw + sp);
            for (int y = 0; y < gh; y++) {
                for (int x = 0; x < gw; x++) {
                    // Each glyph string is 35 characters read row by row, at index y * 5 + x.
                    if (g.charAt(y * gw + x) == '1') p.drawPixel(bx + x, oy + y);
                }
            }
        }
    }

    private static Pixmap blank(int s) {
        Pixmap p = new Pixmap(s, s, Pixmap.Format.RGBA8888);
        p.setBlending(Pixmap.Blending.None);
        p.setColor(0, 0, 0, 0);
        p.fill();
        p.setBlending(Pixmap.Blending.SourceOver);
        return p;
    }

    private static Texture upload(Pixmap p) {
        Texture t = new Texture(p);
        // Nearest filtering keeps pixels square when drawn at an integer scale.
        t.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        p.dispose();
        return t;
    }

    // --- Bố cục -------------------------------------------------------------------

    /**
     * Chia bàn phím thành các ô.
     *
     * @param insL lề trái
     * @param insR lề phải
     * @param insB lề dưới
     */
    void layout(int w, int h, int insL, int insR, int insB) {
        if (!enabled) return;
        float availW = w - insL - insR;
        float cw = availW / 4;
        float ch = padH / 2;
        panelX = insL;
        panelY = insB;
        panelW = availW;

        // Back-buffer pixels per logical unit, e.g. 2 on a HiDPI display; a logical width of 0
        // falls back to 1.
        density = Gdx.graphics.getWidth() > 0 ? (float) Gdx.graphics.getBackBufferWidth() / Gdx.graphics.getWidth() : 1f;
        if (density <= 0 || Float.isNaN(density)) density = 1f;
        float cellPx = cw * density;

        // hệ số phóng nguyên theo chiều rộng ô tính bằng pixel thật
        textScale = Math.max(1, Math.round(cellPx * TEXT_W_RATIO / textWidth("MAX")));
        shapeScale = Math.max(1, Math.round(cellPx * SHAPE_W_RATIO / 7f));

        for (int i = 0; i < buttons.length; i++) {
            int col = i % 4;
            int row = i / 4;
            // y grows upward here: row 0 sits at insB + ch, above row 1 at insB.
            place(buttons[i], insL + col * cw, insB + (row == 0 ? ch : 0), cw, ch);
        }
    }

    private static void place(Btn b, float x, float y, float w, float h) {
        b.x = x; b.y = y; b.w = w; b.h = h;
    }

    // --- Vẽ -----------------------------------------------------------------------

    /** Vẽ bàn phím vào batch đang mở. */
    void draw(SpriteBatch batch) {
        if (!enabled || white == null) return;

        batch.setColor(BG_R, BG_G, BG_B, 1f);
        // Background first, then held cells, grid and glyphs, so lines and glyphs stay above the
        // highlights.
        batch.draw(white, panelX, panelY, panelW, padH);

        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            if (b.pointer == NO_POINTER) continue;
            batch.setColor(BG_DOWN_R, BG_DOWN_G, BG_DOWN_B, 1f);
            batch.draw(white, b.x, b.y, b.w, b.h);
        }
        drawGrid(batch);
        for (int i = 0; i < buttons.length; i++) {
            drawGlyph(batch, buttons[i]);
        }
        // Reset the tint so later draws in the same batch are not coloured.
        batch.setColor(Color.WHITE);
    }

    /** Đường kẻ giữa các ô. */
    private void drawGrid(SpriteBatch batch) {
        float t = 1f;
        float ch = padH / 2;
        float cw = panelW / 4;
        batch.setColor(LINE_R, LINE_G, LINE_B, 1f);
        // The top edge is drawn one pixel below padH so it stays inside the pad.
        batch.draw(white, panelX, panelY + padH - t, panelW, t);   // mép trên
        batch.draw(white, panelX, panelY + ch, panelW, t);         // giữa hai hàng
        for (int c = 1; c < 4; c++) {
            batch.draw(white, panelX + c * cw, panelY, t, padH);
        }
    }

    /** Vẽ hình của một nút, căn giữa ô và khớp lưới pixel. */
    private void drawGlyph(SpriteBatch batch, Btn b) {
        Texture ic = icons[b.icon];
        boolean isText = b.icon == IC_MAX || b.icon == IC_OK;
        int k = isText ? textScale : shapeScale;
        // Dividing by density makes each texture pixel exactly k real pixels. Positions are
        // rounded in real pixels, so they land on the pixel grid.
        float gw = ic.getWidth() * k / density;
        float gh = ic.getHeight() * k / density;
        float gx = Math.round((b.x + (b.w - gw) / 2) * density) / density;
        float gy = Math.round((b.y + (b.h - gh) / 2) * density) / density;
        // chữ đã có màu sẵn trong texture; hình thì tô màu
        if (isText) {
            batch.setColor(Color.WHITE);
        } else {
            batch.setColor(GLYPH_R, GLYPH_G, GLYPH_B, 1f);
        }
        batch.draw(ic, gx, gy, gw, gh);
    }

    // --- Cảm ứng ------------------------------------------------------------------

    /** @return true nếu chạm trúng một nút hoặc nền bàn phím */
    boolean touchDown(int pointer, float x, float y) {
        if (!enabled) return false;
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            // Buttons already held by a finger are skipped.
            if (b.pointer != NO_POINTER || !b.hit(x, y)) continue;
            b.pointer = pointer;
            if (b.key == K_FORCE) {
                openForceDialog();
            } else if (sink != null) {
                sink.keyPressed(b.key);
            }
            // One button per touch: stop at the first hit.
            return true;
        }
        // chạm vào nền bàn phím cũng tính là đã xử lý
        return y >= panelY && y < panelY + padH && x >= panelX && x < panelX + panelW;
    }

    boolean touchUp(int pointer) {
        if (!enabled) return false;
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            // A pointer holds at most one button, so the first match is the only one.
            if (b.pointer != pointer) continue;
            b.pointer = NO_POINTER;
            release(b);
            return true;
        }
        return false;
    }

    /** Ngón kéo ra khỏi nút đang giữ thì nhả nút. */
    boolean touchDragged(int pointer, float x, float y) {
        if (!enabled) return false;
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            if (b.pointer != pointer) continue;
            // Dragging back onto the button does not press it again; only touchDown presses.
            if (!b.hit(x, y)) {
                b.pointer = NO_POINTER;
                release(b);
            }
            return true;
        }
        return false;
    }

    boolean owns(int pointer) {
        if (!enabled) return false;
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].pointer == pointer) return true;
        }
        return false;
    }

    // --- Nhả nút ------------------------------------------------------------------

    /** Nhả các nút mà ngón giữ đã rời màn hình. */
    void poll() {
        if (!enabled) return;
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            // Catches fingers whose touchUp never arrived, so a key is not left pressed.
            if (b.pointer != NO_POINTER && !Gdx.input.isTouched(b.pointer)) {
                b.pointer = NO_POINTER;
                release(b);
            }
        }
    }

    void releaseAll() {
        if (!enabled) return;
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            if (b.pointer != NO_POINTER) {
                b.pointer = NO_POINTER;
                release(b);
            }
        }
    }

    private void release(Btn b) {
        // nút MAX không gửi phím nên cũng không nhả
        if (b.key == K_FORCE || sink == null) return;
        sink.keyReleased(b.key);
    }

    // --- "ModForceKey" trong game ------------------------------------------------

    /**
     * Gọi {@code ModForceKey.open()} trong game qua reflection. Lớp được dò một
     * lần; không có thì nút MAX không làm gì.
     */
    private static int forceHookState = -1;   // -1 chưa dò, 0 không có, 1 có
    private static Method forceHook;

    private void openForceDialog() {
        // 0 means the earlier lookup failed. Return without retrying, so the log line appears only
        // once.
        if (forceHookState == 0) return;
        if (forceHookState == -1) {
            try {
                // Class.forName takes the name without a package. getMethod finds only a public
                // no-argument open(), and invoke(null) needs it to be static.
                forceHook = Class.forName(FORCE_HOOK).getMethod("open");
                forceHookState = 1;
            } catch (Throwable t) {
                forceHookState = 0;
                Gdx.app.log("TouchPad", "khong tim thay ModForceKey trong game.jar - nut MAX se khong lam gi");
                return;
            }
        }
        try {
            forceHook.invoke(null);
        } catch (Throwable t) {
            Gdx.app.log("TouchPad", "loi khi mo hop thoai luc ban: " + t);
        }
    }

    // --- Giải phóng ---------------------------------------------------------------

    void dispose() {
        // Fields are nulled, so a second call does nothing, and draw() stops at white == null.
        if (white != null) {
            white.dispose();
            white = null;
        }
        if (icons != null) {
            for (int i = 0; i < icons.length; i++) {
                if (icons[i] != null) icons[i].dispose();
            }
            icons = null;
        }
    }
}
