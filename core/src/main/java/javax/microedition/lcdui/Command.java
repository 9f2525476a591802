/*
 * Immutable pair of a label and a type code that a Displayable keeps and hands back to its
 * CommandListener when that command fires.
 */
package javax.microedition.lcdui;

public class Command {

    public static final int SCREEN = 1;
    public static final int BACK = 2;
    public static final int CANCEL = 3;
    public static final int OK = 4;
    public static final int STOP = 6;
    public static final int EXIT = 7;
    public static final int ITEM = 8;

    private final String label;
    private final int type;

    /** Do uu tien khong dung: thu tu lenh la thu tu addCommand. */
    public Command(String label, int commandType, int priority) {
        this.label = label;
        this.type = commandType;
    }

    public String getLabel() { return label; }

    public int getCommandType() { return type; }
}
