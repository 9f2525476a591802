/*
 * Runs Army2GdxApp in a real LWJGL3 window on its own thread and waits until the game shows a
 * Canvas. It then swaps in test screens and feeds events straight into the app's InputProcessor on
 * the app thread. The tests check key-code mapping, window-to-canvas coordinate scaling and inline
 * text entry through TextBox commands.
 */
package army2.port.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import army2.port.gdx.Army2GdxApp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Cua so that (can DISPLAY): canvas 120x90 trong cua so 240x180, phong 2 lan. */
public class WindowInputTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Thread loop;

    @BeforeClass
    public static void open() throws Exception {
        // The canvas is 120x90 with saves in the temporary folder; against the 240x180 window
        // below, each canvas pixel covers two window pixels.
        final Army2GdxApp app = new Army2GdxApp(120, 90, tmp.getRoot().getPath());
        app.setInlineTextInput(true);
        app.setIntegerScale(true);
        final Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setWindowedMode(240, 180);
        // The Lwjgl3Application constructor runs the frame loop and returns only on exit, so it
        // gets its own thread while the test thread polls.
        loop = new Thread(new Runnable() {
            public void run() { new Lwjgl3Application(app, cfg); }
        }, "gdx");
        loop.start();
        long end = System.currentTimeMillis() + 30000;
        while (!(Display.shown instanceof Canvas) && loop.isAlive() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue("game khong khoi dong", Display.shown instanceof Canvas);
    }

    @AfterClass
    public static void close() throws Exception {
        // Ends the frame loop; the join waits up to 10 seconds for the thread to finish.
        Gdx.app.exit();
        loop.join(10000);
    }

    /** Chay tren luong cua app, sau mot frame, va cho xong. */
    private static void onAppThread(final Runnable r) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // postRunnable runs r on the render thread at the next frame, the same thread as the app's
        // own frame code.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    done.countDown();
                }
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static InputProcessor input() { return Gdx.input.getInputProcessor(); }

    /**
     * Records each callback as text in arrival order; drags are not overridden, so they are not
     * recorded.
     */
    static final class RecordingCanvas extends Canvas {
        final List<String> events = new ArrayList<String>();
        protected void paint(Graphics g) {}
        protected void keyPressed(int k) { events.add("key " + k); }
        protected void keyReleased(int k) { events.add("up " + k); }
        protected void pointerPressed(int x, int y) { events.add("press " + x + "," + y); }
        protected void pointerReleased(int x, int y) { events.add("release " + x + "," + y); }
    }

    @Test
    public void keyAndTouchReachTheCanvasAsMidpCodeAndCanvasCoordinates() throws Exception {
        final RecordingCanvas canvas = new RecordingCanvas();
        onAppThread(new Runnable() {
            public void run() {
                // A null MIDlet works because getDisplay ignores its argument.
                Display.getDisplay(null).setCurrent(canvas);
                input().keyDown(Input.Keys.LEFT);
                input().keyUp(Input.Keys.LEFT);
                input().keyDown(Input.Keys.NUM_5);
                input().touchDown(100, 60, 0, Input.Buttons.LEFT);
                input().touchUp(101, 63, 0, Input.Buttons.LEFT);
            }
        });
        // LEFT arrives as MIDP code -3 and NUM_5 as 53, the character code of '5'. Window point
        // (100,60) halves to canvas (50,30), and (101,63) becomes (50,31) because integer division
        // drops the odd pixel.
        assertEquals(Arrays.asList("key -3", "up -3", "key 53", "press 50,30", "release 50,31"), canvas.events);
    }

    @Test
    public void inlineTextBoxTakesTypedTextAndFiresOk() throws Exception {
        final BlockingQueue<String> fired = new LinkedBlockingQueue<String>();
        // Limit of 12 characters; constraint 0 makes the box neither numeric nor password.
        final TextBox box = new TextBox("Ten", "", 12, 0);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.addCommand(new Command("Huy", Command.CANCEL, 1));
        box.setCommandListener(new CommandListener() {
            // Records the label together with the box text at firing time, so the queue shows what
            // was typed before OK.
            public void commandAction(Command c, Displayable d) { fired.add(c.getLabel() + ":" + box.getString()); }
        });
        onAppThread(new Runnable() {
            public void run() { Display.getDisplay(null).setCurrent(box); }
        });
        // frame sau: hop nhap da mo (khong co font game thi cua so desktop huy ngay)
        onAppThread(new Runnable() {
            public void run() {
                input().keyTyped('a');
                input().keyTyped('b');
                // ENTER is expected to confirm the inline input and fire the OK command, never
                // Huy.
                input().keyDown(Input.Keys.ENTER);
            }
        });
        // poll returns null after 10 seconds, so a command that never fires fails the equality
        // instead of blocking.
        assertEquals("OK:ab", fired.poll(10, TimeUnit.SECONDS));
    }
}
