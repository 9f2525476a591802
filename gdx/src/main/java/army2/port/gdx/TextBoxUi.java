/*
 * Shows a game TextBox through the system text-input dialog. When sync receives a new TextBox, it
 * opens the dialog and records the box in static state, so repeated calls with the same box do
 * nothing. The dialog's listener hands the result to the game thread with postRunnable. There,
 * finish writes the confirmed text, clears the state and fires the Command chosen by the OK or
 * cancel search.
 */
package army2.port.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Hiển thị TextBox của game bằng hộp nhập chữ hệ thống qua [TextInput.ask],
 * rồi trả kết quả về bằng cách kích một Command của TextBox.
 */
final class TextBoxUi {

    /**
     * The box whose dialog is open, or null. Only one box is tracked at a time. It is read and
     * written both by sync and by the runnable that finish posts.
     */
    private static TextBox current;

    private TextBoxUi() {}

    /**
     * Gọi với Displayable đang hiển thị; mở hộp nhập khi có TextBox mới.
     */
    static void sync(Displayable shown) {
        if (!(shown instanceof TextBox)) {
            current = null;
            return;
        }
        TextBox box = (TextBox) shown;
        // The same box again means its dialog is already open; returning here keeps repeated sync
        // calls from reopening it.
        if (box == current) return;
        current = box;

        Gdx.app.log("army2", "man nhap chu: " + box.size()
                + " ky tu san co, toi da " + box.getMaxSize()
                + ", rang buoc " + box.getConstraints());
        open(box);
    }

    /** Có hộp nhập chữ đang mở hay không. */
    static boolean isActive() {
        return current != null;
    }

    /**
     * Mở hộp nhập chữ theo tiêu đề, nội dung, giới hạn và kiểu của TextBox.
     */
    private static void open(final TextBox box) {
        int max = box.getMaxSize();
        // Both an unbounded limit and a non-positive limit reach TextInput.ask as 0.
        if (max == Integer.MAX_VALUE || max <= 0) max = 0;

        Input.OnscreenKeyboardType type;
        // Password is checked before numeric, so a numeric password box gets the Password
        // keyboard, and the last argument is true only for numeric boxes that are not passwords.
        if (box.isPassword()) {
            type = Input.OnscreenKeyboardType.Password;
        } else if (box.isNumeric()) {
            type = Input.OnscreenKeyboardType.NumberPad;
        } else {
            type = Input.OnscreenKeyboardType.Default;
        }

        String title = box.getTitle();
        if (title == null || title.length() == 0) title = "Nhap chu";

        TextInput.ask(
                title,
                box.getString(),
                box.isPassword(),
                max,
                type,
                new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        finish(box, text, true);
                    }

                    @Override
                    public void canceled() {
                        finish(box, null, false);
                    }
                },
                box.isNumeric() && !box.isPassword());
    }

    /**
     * Trên luồng game: ghi chữ vào TextBox (nếu xác nhận) rồi kích Command tương ứng
     * qua [Displayable.fireCommand].
     */
    private static void finish(final TextBox box, final String text, final boolean ok) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // On cancel, or on a confirm with null text, the box keeps its old string.
                if (ok && text != null) box.setString(text);
                Command cmd = ok ? okCommand(box) : cancelCommand(box);
                // The state is cleared only if it still points at this box, so a newer box that
                // sync recorded in the meantime stays tracked.
                if (current == box) current = null;
                if (cmd == null) {
                    Gdx.app.error("army2", "TextBox khong co Command nao de ban");
                    return;
                }
                try {
                    // An exception from the game's command handler is logged and not rethrown out
                    // of the posted runnable.
                    box.fireCommand(cmd);
                } catch (Throwable t) {
                    Gdx.app.error("army2", "loi trong commandAction cua game", t);
                }
            }
        });
    }

    private static Command okCommand(TextBox box) {
        Vector cmds = box.getCommands();
        Command byLabel = null;
        for (int i = 0; i < cmds.size(); i++) {
            Command c = (Command) cmds.elementAt(i);
            // The first command typed OK, ITEM or SCREEN wins at once. Failing that, the first one
            // labelled "OK" (any case) is used, then the first command, and null when there are
            // none.
            if (c.getCommandType() == Command.OK
                    || c.getCommandType() == Command.ITEM
                    || c.getCommandType() == Command.SCREEN) {
                return c;
            }
            if (byLabel == null && "OK".equalsIgnoreCase(c.getLabel())) byLabel = c;
        }
        if (byLabel != null) return byLabel;
        return cmds.isEmpty() ? null : (Command) cmds.elementAt(0);
    }

    private static Command cancelCommand(TextBox box) {
        Vector cmds = box.getCommands();
        for (int i = 0; i < cmds.size(); i++) {
            Command c = (Command) cmds.elementAt(i);
            int t = c.getCommandType();
            // The first CANCEL, BACK, EXIT or STOP command is used. Otherwise the last command is
            // taken, the opposite end from the OK fallback, so with two untyped commands OK fires
            // the first and cancel fires the last.
            if (t == Command.CANCEL || t == Command.BACK
                    || t == Command.EXIT || t == Command.STOP) {
                return c;
            }
        }
        return cmds.isEmpty() ? null : (Command) cmds.elementAt(cmds.size() - 1);
    }
}
