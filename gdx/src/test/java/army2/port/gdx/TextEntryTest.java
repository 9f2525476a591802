/*
 * Tests keyboard entry for a MIDP TextBox. show() makes the box current and calls TextBoxUi.sync,
 * after which TextInput must be active. keyTyped and keyDown then edit the text: ENTER fires the
 * OK command and ESCAPE fires CANCEL. The listener records each fired command as "label:text" in a
 * blocking queue, which next() waits on.
 */
package army2.port.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** TextBox duoc hien, roi TextBoxUi va TextInput ve bang font cua game. */
public class TextEntryTest {

    /**
     * The TextField numeric constraint value passed to TextBox.
     */
    private static final int NUMERIC = 2;

    /**
     * A thread-safe queue, because the listener runs on another thread while the test thread
     * blocks in poll.
     */
    private final BlockingQueue<String> fired = new LinkedBlockingQueue<String>();

    @BeforeClass
    public static void start() throws Exception {
        HeadlessPort.start();
    }

    private void show(String text, int max, int constraints) {
        TextBox box = new TextBox("Ten", text, max, constraints);
        box.addCommand(new Command("Huy", Command.CANCEL, 1));
        box.addCommand(new Command("Xong", Command.OK, 1));
        box.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                fired.add(c.getLabel() + ":" + ((TextBox) d).getString());
            }
        });
        Display.getDisplay(null).setCurrent(box);
        // TextInput becomes active only once sync has seen the newly shown box.
        TextBoxUi.sync(Display.shown);
        assertTrue(TextInput.isActive());
    }

    private static void type(String s) {
        for (int i = 0; i < s.length(); i++) TextInput.keyTyped(s.charAt(i));
    }

    /** Lenh ban ra tren luong cua app (postRunnable). */
    private String next() throws InterruptedException {
        // Returns null if nothing fires within 10 seconds, so the assertion fails instead of
        // hanging the test.
        return fired.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void typingAndEnterFireOkWithTheText() throws Exception {
        show("", 20, 0);
        type("Bob");
        TextInput.keyDown(Input.Keys.BACKSPACE);
        type("x");
        TextInput.keyDown(Input.Keys.ENTER);
        // "Bob" with one backspace becomes "Bo", and typing x gives "Box".
        assertEquals("Xong:Box", next());
    }

    @Test
    public void escapeFiresCancelAndKeepsTheText() throws Exception {
        show("abc", 20, 0);
        type("zz");
        TextInput.keyDown(Input.Keys.ESCAPE);
        // CANCEL reports the box's original "abc"; the typed "zz" is not kept.
        assertEquals("Huy:abc", next());
    }

    @Test
    public void maxLengthStopsTyping() throws Exception {
        show("ab", 3, 0);
        type("cd");
        TextInput.keyDown(Input.Keys.ENTER);
        // With a maximum of 3, "ab" plus "c" fills the box and "d" is dropped.
        assertEquals("Xong:abc", next());
    }

    @Test
    public void numericBoxKeepsItsTextUntilTheFirstKeyReplacesIt() throws Exception {
        show("50", 3, NUMERIC);
        TextInput.keyDown(Input.Keys.ENTER);
        assertEquals("Xong:50", next());
        show("50", 3, NUMERIC);
        type("7");
        TextInput.keyDown(Input.Keys.ENTER);
        // The first key replaces the whole "50" instead of appending; appending would have given
        // "507", which fits in 3 characters.
        assertEquals("Xong:7", next());
    }
}
