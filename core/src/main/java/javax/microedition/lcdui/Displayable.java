package javax.microedition.lcdui;

import java.util.Vector;

public abstract class Displayable {

    /** Kich thuoc canvas ma game thay, gan trong {@code Army2GdxApp.create()}. */
    public static int screenW, screenH;

    /**
     * The Vector keeps insertion order, and adding the same Command twice stores it twice.
     */
    private final Vector commands = new Vector();
    private CommandListener listener;

    /**
     * Every displayable reports the same static size.
     */
    public int getWidth() { return screenW; }

    public int getHeight() { return screenH; }

    public void addCommand(Command c) { commands.addElement(c); }

    /** Cac Command theo thu tu them vao. */
    public Vector getCommands() { return commands; }

    public void setCommandListener(CommandListener l) { listener = l; }

    /** Goi commandAction(c, this) cua listener. */
    public void fireCommand(Command c) {
        if (listener != null) listener.commandAction(c, this);
    }
}
