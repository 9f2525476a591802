package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {

    /** Man dang hien; {@code Army2GdxApp.render()} doc moi frame. */
    public static volatile Displayable shown;

    /**
     * A single shared instance; getDisplay ignores its MIDlet argument, so null works.
     */
    private static final Display DISPLAY = new Display();

    private Display() {}

    /** Chi co mot man hinh. */
    public static Display getDisplay(MIDlet m) { return DISPLAY; }

    public void setCurrent(Displayable d) {
        shown = d;
        // Marks a newly shown Canvas dirty so it is painted on the next frame without its own
        // repaint.
        if (d instanceof Canvas) ((Canvas) d).repaint();
    }
}
