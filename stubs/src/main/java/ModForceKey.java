/*
 * Ban thay the (stand-in) cho hop thoai luc ban cua jar game, khong phai game that.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/** Nut MAX cua ban phim ao goi {@link #open()} qua reflection. */
public class ModForceKey {

    /** TextField.NUMERIC */
    private static final int NUMERIC = 2;

    /** Hop nhap so chua luc ban hien tai; OK dat luc 0..100, nhap khac giu nguyen. */
    public static void open() {
        final TerrainCanvas canvas = TerrainCanvas.current;
        final TextBox box = new TextBox("Luc ban 0-100", String.valueOf(canvas.force()), 3, NUMERIC);
        final Command ok = new Command("OK", Command.OK, 1);
        box.addCommand(ok);
        box.addCommand(new Command("Huy", Command.CANCEL, 1));
        box.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                if (c == ok) {
                    try {
                        int f = Integer.parseInt(box.getString());
                        if (f >= 0 && f <= 100) canvas.setForce(f);
                    } catch (NumberFormatException e) {
                        // khong phai so: giu luc cu
                    }
                }
                canvas.display().setCurrent(canvas);
            }
        });
        canvas.display().setCurrent(box);
    }
}
