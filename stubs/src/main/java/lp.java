/*
 * Ban thay the (stand-in) cho font cua jar game, khong phai font that: khong co hinh chu,
 * moi ky tu la mot khoi nho ve qua Graphics.
 */
import javax.microedition.lcdui.Graphics;

/** Font cua game; {@code GameFont} goi qua reflection. */
public class lp {

    public static lp a, b, c, d, e, f, g, h, i, j;

    private static final int CELL = 6, BLOCK_W = 5, BLOCK_H = 7;
    private static final int COLOR = 0x202020;

    /** @param align 0 trai, 1 phai, 2 giua */
    public void a(Graphics gr, String s, int x, int y, int align) {
        if (align == 1) x -= a(s);
        else if (align == 2) x -= a(s) / 2;
        gr.setColor(COLOR);
        for (int k = 0; k < s.length(); k++) {
            if (s.charAt(k) != ' ') gr.fillRect(x + k * CELL, y, BLOCK_W, BLOCK_H);
        }
    }

    /** Chieu rong chuoi. */
    public int a(String s) { return s.length() * CELL; }

    /** Chieu cao dong. */
    public int a() { return BLOCK_H + 1; }
}
