package army2.port.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import javax.microedition.lcdui.Graphics;

/**
 * Hộp nhập chữ vẽ bằng chính font của game, nằm giữa màn hình.
 *
 * <p>Khi được bật và {@link GameFont} đã sẵn, hộp này thay cho hộp nhập của hệ
 * điều hành; không thì mọi lời gọi {@link #ask} rơi về
 * {@code Gdx.input.getTextInput}.
 *
 * <p>Hai nút dưới là "Xong" và "Huy". Toàn bộ trạng thái giữ trong trường
 * static; chỉ một hộp mở một lúc, đang mở mà có lời gọi mới thì bỏ qua.
 */
final class TextInput {

    private TextInput() {}

    // Cờ bật phần vẽ; bật mà không có font vẫn rơi về hộp gốc qua {@link #useOverlay()}.
    private static boolean enabled;
    private static boolean active;

    private static Input.TextInputListener listener;
    private static String title;
    private static StringBuffer text;
    private static int caret;                 // 0..text.length, tính theo ký tự
    // true khi chuỗi ban đầu còn nguyên và sẽ bị thay trọn ở lần gõ đầu tiên.
    private static boolean thayKhiGo;
    private static boolean password;
    private static int maxLen;                // 0 = không giới hạn

    // --- bố cục + trạng thái bấm ----------------------------------------
    // Chiều cao hộp suy ra từ chiều cao một dòng chữ: ba dòng (tiêu đề, ô
    // nhập, hai nút) cộng phần đệm.
    private static final int PAD = 6;
    private static final int C_BG = 0xE6E2D8;     // nền hộp
    private static final int C_BAR = 0xC3CEDB;    // thanh tiêu đề
    private static final int C_FIELD = 0xFFFFFF;
    private static final int C_ROW = 0xF7F5EF;
    private static final int C_FOCUS = 0xA9C9EE;  // nút đang bấm, chuỗi sắp bị thay
    private static final int C_LINE = 0x77808C;   // viền
    private static int uiW;
    private static int fh;
    private static int lineH;
    private static int panelY;
    private static int panelH;
    private static int fieldY;
    private static int barY;

    private static int pressBtn = -1;         // 0 Xong, 1 Huy, -1 không
    private static int viewFrom;              // pixel bị cuộn qua ở ô nhập
    private static final long CARET_MS = 500L;

    /** Bật/tắt phần vẽ. Khi tắt, mọi lời gọi {@link #ask} tự rơi về hộp gốc. */
    static void setOverlay(boolean on) { enabled = on; }
    static boolean isEnabled() { return enabled; }
    static boolean isActive() { return active; }

    /**
     * @return true khi hộp này vẽ bằng font của game thay vì hỏi hệ điều hành.
     */
    static boolean isInline() { return useOverlay(); }

    // Kiểm tra lúc gọi, vì font của game có thể chưa nạp xong.
    private static boolean useOverlay() { return enabled && GameFont.available(); }

    /**
     * Mở hộp nhập. Đang có hộp mở thì bỏ qua.
     *
     * @param preserve true khi chuỗi ban đầu được giữ cho tới lần gõ đầu tiên;
     *                 ở hộp của hệ điều hành, xác nhận ô rỗng thì trả lại
     *                 chuỗi ban đầu.
     */
    static void ask(String title, String initial, boolean password, int maxLen,
                    Input.OnscreenKeyboardType type, Input.TextInputListener callback,
                    boolean preserve) {
        // Preserve only counts when there is a starting text to keep; a null or empty initial
        // turns it off on both paths.
        preserve = preserve && initial != null && initial.length() > 0;
        if (!useOverlay()) {
            if (enabled) Gdx.app.log("army2",
                    "KHONG dung duoc hop nhap tu ve (font game chua nap?) -- quay ve ban phim he dieu hanh");
            if (preserve) {
                // Chuỗi ban đầu làm gợi ý; bấm xác nhận mà chưa gõ gì thì
                // trả lại chuỗi ban đầu.
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input(String s) {
                        callback.input(s == null || s.length() == 0 ? initial : s);
                    }
                    @Override
                    public void canceled() { callback.canceled(); }
                }, title, "", initial, type);
            } else {
                // Without preserve the initial text is the editable value and the hint stays
                // empty.
                Gdx.input.getTextInput(callback, title,
                        initial == null ? "" : initial, "", type);
            }
            return;
        }
        // The one-box rule is checked only here, after the fallback branch, so system dialogs are
        // not limited by it.
        if (active) return;
        Gdx.app.log("army2", "mo hop nhap chu: \"" + title + "\"");
        active = true;
        listener = callback;
        TextInput.title = title == null || title.length() == 0 ? "Nhap" : title;
        text = new StringBuffer(initial == null ? "" : initial);
        // The caret starts after the last character. With preserve, the highlight runs from 0 to
        // here, covering the whole text.
        caret = text.length();
        TextInput.thayKhiGo = preserve;
        TextInput.password = password;
        TextInput.maxLen = maxLen;
        pressBtn = -1;
        viewFrom = 0;
    }

    // --- phím -------------------------------------------------------------

    /** Phím phần cứng. Luôn trả true lúc đang mở. */
    static boolean keyDown(int keycode) {
        if (!active) return false;
        // Còn giữ chuỗi ban đầu: xoá lùi hay xoá tới thì xoá trọn chuỗi; di
        // chuyển con trỏ thì thôi thay, giữ chuỗi để sửa tiếp.
        if (thayKhiGo) {
            // In libGDX, DEL and BACKSPACE are the same key code. Returning here keeps the switch
            // below from also deleting from the cleared text.
            if (keycode == Input.Keys.DEL || keycode == Input.Keys.FORWARD_DEL) {
                thayKhiGo = false;
                text.setLength(0);
                caret = 0;
                return true;
            }
            if (keycode == Input.Keys.LEFT || keycode == Input.Keys.RIGHT
                    || keycode == Input.Keys.HOME || keycode == Input.Keys.END) {
                thayKhiGo = false;
            }
        }
        // Arrow and Home/End keys arrive here after thayKhiGo was cleared. Escape and Enter leave
        // it set, so committing untouched text returns the initial text.
        switch (keycode) {
            case Input.Keys.ESCAPE: cancel(); break;
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER: commit(); break;
            case Input.Keys.BACKSPACE: deleteBefore(); break;
            case Input.Keys.FORWARD_DEL: deleteAfter(); break;
            case Input.Keys.LEFT:  if (caret > 0) caret--; break;
            case Input.Keys.RIGHT: if (caret < text.length()) caret++; break;
            case Input.Keys.HOME:  caret = 0; break;
            case Input.Keys.END: caret = text.length(); break;
            default: break;
        }
        return true;
    }

    /** Ký tự gõ vào. Luôn trả true lúc đang mở. */
    static boolean keyTyped(char c) {
        if (!active) return false;
        // This test runs before the replace step, so a stray control character never wipes the
        // preserved text.
        if (c < 0x20 || c == 0x7F) return true;   // ký tự điều khiển bỏ qua
        if (thayKhiGo) {
            // ký tự đầu tiên thay trọn chuỗi ban đầu
            thayKhiGo = false;
            text.setLength(0);
            caret = 0;
        }
        // The limit is checked after the replace, so with preserve the first key always fits even
        // if the initial text was at the limit.
        if (maxLen > 0 && text.length() >= maxLen) return true;
        text.insert(caret, c);
        caret++;
        return true;
    }

    private static void deleteBefore() {
        if (caret <= 0) return;
        text.deleteCharAt(caret - 1);
        caret--;
    }

    private static void deleteAfter() {
        if (caret >= text.length()) return;
        text.deleteCharAt(caret);
    }

    /**
     * Trả chuỗi đã nhập cho listener.
     *
     * <p>Đóng hộp <i>trước</i> khi gọi listener, để listener mở được ngay một
     * hộp mới.
     */
    private static void commit() {
        // The listener is read before close() because close() nulls it.
        Input.TextInputListener l = listener;
        String s = text.toString();
        Gdx.app.log("army2", "nhap xong: " + s.length() + " ky tu");
        close();
        if (l != null) l.input(s);
    }

    private static void cancel() {
        Input.TextInputListener l = listener;
        close();
        if (l != null) l.canceled();
    }

    private static void close() {
        active = false;
        thayKhiGo = false;
        listener = null;
        text = null;
        title = null;
        caret = 0;
        pressBtn = -1;
        viewFrom = 0;
    }

    // --- cảm ứng ----------------------------------------------------------

    /** Luôn nhận chỗ bấm khi hộp đang mở. */
    static boolean pointerPressed(int x, int y) {
        if (!active) return false;
        pressBtn = buttonAt(x, y);
        return true;
    }

    static boolean pointerReleased(int x, int y) {
        if (!active) return false;
        // A button fires only if the release lands on the button the press started on; sliding off
        // cancels.
        int btn = pressBtn;
        pressBtn = -1;
        if (btn >= 0 && btn == buttonAt(x, y)) {
            if (btn == 0) commit();
            else cancel();
        }
        return true;
    }

    /** Bỏ trạng thái đang bấm nút. */
    static boolean pointerCancelled() {
        if (!active) return false;
        pressBtn = -1;
        return true;
    }

    /** Hai nút ở hàng dưới: nửa trái "Xong" (0), nửa phải "Huy" (1). */
    private static int buttonAt(int x, int y) {
        // Uses barY, lineH and uiW from the last paint. Before the first paint lineH is 0, so
        // every point gives -1.
        if (y < barY || y >= barY + lineH) return -1;
        return x < uiW / 2 ? 0 : 1;
    }

    // --- vẽ ---------------------------------------------------------------

    /** Vẽ hộp. */
    static void paint(Graphics g, int w, int h) {
        if (!active) return;
        // Layout is recomputed on every paint, so a resize or font change shows on the next frame;
        // touch hit tests use these values.
        layout(w, h);

        // khung
        g.setColor(C_BG);
        g.fillRect(0, panelY, w, panelH);
        g.setColor(C_LINE);
        g.drawRect(0, panelY, w - 1, panelH - 1);

        // thanh tiêu đề
        g.setColor(C_BAR);
        g.fillRect(1, panelY + 1, w - 2, lineH);
        GameFont.draw(g, title, PAD, panelY + 1 + (lineH - fh) / 2, GameFont.LEFT);

        // ô nhập: viền, nền trắng
        int fx = PAD;
        int fw = w - PAD * 2;
        g.setColor(C_FIELD);
        g.fillRect(fx, fieldY, fw, lineH);
        g.setColor(C_LINE);
        g.drawRect(fx, fieldY, fw - 1, lineH - 1);
        // The mask has the same length as the text, so caret indexes both.
        String shown = password ? mask(text.length()) : text.toString();
        int inX = fx + 3;
        int inW = fw - 6;
        int ty = fieldY + (lineH - fh) / 2;
        int caretX = scrollTo(shown, inW);
        g.setClip(inX, fieldY + 1, inW, lineH - 2);
        // While thayKhiGo holds the caret has not moved from the end, so the highlight covers the
        // full text.
        if (thayKhiGo) {
            g.setColor(C_FOCUS);
            g.fillRect(inX - viewFrom, ty,
                    caretX, fh);
        }
        GameFont.draw(g, shown, inX - viewFrom, ty, GameFont.LEFT);
        // con trỏ nhấp nháy mỗi 0,5 giây
        if (System.currentTimeMillis() / CARET_MS % 2 == 0) {
            g.setColor(0x000000);
            g.fillRect(inX + caretX - viewFrom, ty, 1, fh);
        }
        // Restore the full-screen clip so the buttons are not cut by the field clip.
        g.setClip(0, 0, w, h);

        button(g, 0, "Xong", w);
        button(g, 1, "Huy", w);
    }

    private static void layout(int w, int h) {
        uiW = w;
        fh = GameFont.height();
        if (fh < 8) fh = 8;          // chiều cao chữ tối thiểu
        lineH = fh + PAD + 2;        // một dòng, ô nhập và nút cao bằng nó
        // Example: fh = 8 gives lineH = 16, panelH = 56, fieldY = panelY + 20 and barY = panelY +
        // 39; the buttons end at panelY + 55, inside the box.
        panelH = 3 * lineH + 8;
        panelY = (h - panelH) / 2;   // giữa màn hình
        fieldY = panelY + 1 + lineH + 3;
        barY = fieldY + lineH + 3;   // hai nút
    }

    private static void button(Graphics g, int i, String label, int w) {
        // Integer halves: w = 101 gives buttons at 0..49 and 50..100, so an odd width leaves no
        // gap.
        int bx = w * i / 2;
        int bw = w * (i + 1) / 2 - bx;
        g.setColor(i == pressBtn ? C_FOCUS : C_ROW);
        g.fillRect(bx + 3, barY, bw - 6, lineH);
        g.setColor(C_LINE);
        g.drawRect(bx + 3, barY, bw - 6, lineH - 1);
        GameFont.draw(g, label, bx + bw / 2, barY + (lineH - fh) / 2, GameFont.CENTER);
    }

    /** Cuộn ngang để con trỏ lúc nào cũng trong ô nhập. @return vị trí con trỏ */
    private static int scrollTo(String shown, int inW) {
        int caretX = GameFont.width(shown.substring(0, Math.min(caret, shown.length())));
        int total = GameFont.width(shown);
        // Keeps the caret 2 px inside the right edge. Example: inW = 100, caretX = 150, viewFrom =
        // 0 gives viewFrom = 52, and the caret is drawn at 98.
        if (caretX - viewFrom > inW - 2) viewFrom = caretX - inW + 2;
        if (caretX - viewFrom < 0) viewFrom = caretX;
        // Never scroll past the point where the text end meets the right edge; short text gives
        // max 0.
        int max = Math.max(0, total - inW + 2);
        if (viewFrom > max) viewFrom = max;
        if (viewFrom < 0) viewFrom = 0;
        return caretX;
    }

    /** Che mật khẩu bằng dấu {@code *}. */
    private static String mask(int n) {
        StringBuffer b = new StringBuffer(n);
        for (int i = 0; i < n; i++) b.append('*');
        return b.toString();
    }
}
