/*
 * Ban thay the (stand-in) cho jar cua game, khong phai game that: jar that khong co o day.
 * Viet tu cac cho lop port goi no, chi dung lop MIDP cua core.
 */
package coreLG;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** MIDlet ma {@code Army2GdxApp} nap theo ten. */
public class TerrainMidlet extends MIDlet {

    /** Nhip ve cua vong lap game. */
    private static final long TICK_MS = 50;

    protected void startApp() {
        final Canvas canvas;
        try {
            // lp va canvas o goi mac dinh (nhu game da doi ten), javac khong cho goi thang tu coreLG.
            // Font truoc tien: hop nhap chu ve bang font nay.
            Class<?> font = Class.forName("lp");
            font.getField("a").set(null, font.newInstance());
            canvas = (Canvas) Class.forName("TerrainCanvas").getConstructor(MIDlet.class).newInstance(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Display.getDisplay(this).setCurrent(canvas);
        Thread loop = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    canvas.repaint();
                    try {
                        Thread.sleep(TICK_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "game");
        loop.setDaemon(true);
        loop.start();
    }
}
