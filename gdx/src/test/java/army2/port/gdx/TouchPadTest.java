package army2.port.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class TouchPadTest {

    @BeforeClass
    public static void start() throws Exception {
        HeadlessPort.start();
    }

    @Test
    public void touchOnACellSendsItsMidpKeyAndMaxSendsNone() {
        // A new pad is enabled and given a sink before layout, so every key event is recorded in
        // order.
        TouchPad pad = new TouchPad();
        pad.setEnabled(true);
        final List<String> keys = new ArrayList<String>();
        pad.setSink(new TouchPad.KeySink() {
            public void keyPressed(int k) { keys.add("+" + k); }
            public void keyReleased(int k) { keys.add("-" + k); }
        });
        // o 100x95; hang tren (y 95..190): mem trai, len, MAX, mem phai; hang duoi: trai, xuong, phai, OK
        assertEquals(190f, pad.measure(400, 800), 0f);
        pad.layout(400, 800, 0, 0, 0);

        // The first two touches each send one press and its matching release; the third is
        // released by the drag, not by a touchUp.
        assertTrue(pad.touchDown(0, 150, 140));
        assertTrue(pad.touchUp(0));
        assertTrue(pad.touchDown(1, 350, 40));
        assertTrue(pad.touchUp(1));
        // keo ra khoi o thi nha phim
        assertTrue(pad.touchDown(2, 50, 40));
        assertTrue(pad.touchDragged(2, 50, 300));
        assertEquals(Arrays.asList("+-1", "--1", "+-5", "--5", "+-3", "--3"), keys);

        keys.clear();
        // The MAX cell sends no key, but a TextBox is shown when it is released.
        assertTrue(pad.touchDown(3, 250, 140));
        assertTrue(pad.touchUp(3));
        assertTrue(keys.isEmpty());
        // ModForceKey.open() cua game mo hop luc ban
        assertTrue(Display.shown instanceof TextBox);
    }
}
