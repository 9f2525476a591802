package army2.port.gdx;

import com.badlogic.gdx.Gdx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;

/**
 * Font của game gốc — {@code lp.a} đến {@code lp.j} — bị obfuscate hết tên nên không gọi trực tiếp được.
 *
 * <p>Moc qua reflection. Doi tuong va ham duoc giu san sau lan moc dau.
 */
final class GameFont {

    static final int LEFT = 0, RIGHT = 1, CENTER = 2;

    private GameFont() {}

    /** Thu tu cac field font duoc thu; lay field dau tien khac null. */
    private static final String[] CANDIDATES = { "a", "b", "c", "d", "e", "h", "g", "i", "j", "f" };

    private static Object font;
    private static Method mDraw, mWidth, mHeight;
    private static boolean resolved, ok;
    private static String chosen;

    static boolean available() {
        if (!resolved) resolve();
        return ok;
    }

    /**
     * Synchronized with a re-check of the flag so that only one thread does the lookup;
     * available() reads the flag outside the lock.
     */
    private static synchronized void resolve() {
        if (resolved) return;
        try {
            Class<?> c = Class.forName("lp");
            mDraw = c.getMethod("a", Graphics.class, String.class, int.class, int.class, int.class);
            mWidth = c.getMethod("a", String.class);
            mHeight = c.getMethod("a");
            // The game may not have built its fonts yet, so fields are tried in this order until
            // one is non-null.
            for (int i = 0; i < CANDIDATES.length && font == null; i++) {
                Field f = c.getField(CANDIDATES[i]);
                font = f.get(null);
                if (font != null) chosen = CANDIDATES[i];
            }
            // Returning without setting resolved makes later calls try again once the game has
            // created a font.
            if (font == null) {
                // chua co font: khong danh dau resolved de lan sau thu lai
                Gdx.app.log("army2", "font game: lp.a..j con rong, se hoi lai");
                return;
            }
            resolved = true;
            ok = true;
            Gdx.app.log("army2", "font game: dung lp." + chosen + ", cao " + height() + "px");
        } catch (Throwable t) {
            // A missing class or method will not appear later, so the lookup is not tried again.
            resolved = true; // loi reflection: khong thu lai nua
            ok = false;
            Gdx.app.log("army2", "font game: khong moc duoc (" + t + ")");
        }
    }

    /** Ten field da dung (a..j), "?" neu chua co. */
    static String chosen() { return chosen == null ? "?" : chosen; }

    static void draw(Graphics g, String s, int x, int y, int anchor) {
        if (s == null || s.length() == 0 || !available()) return;
        try {
            mDraw.invoke(font, g, s, x, y, anchor);
        } catch (Throwable t) {
            // loi khi goi: thoi dung font game
            ok = false;
        }
    }

    static int width(String s) {
        if (s == null || s.length() == 0 || !available()) return 0;
        try {
            return (Integer) mWidth.invoke(font, s);
        } catch (Throwable t) {
            ok = false;
            return 0;
        }
    }

    static int height() {
        // 12 is the fallback line height when the game font cannot be used.
        if (!available()) return 12;
        try {
            return (Integer) mHeight.invoke(font);
        } catch (Throwable t) {
            ok = false;
            return 12;
        }
    }
}
