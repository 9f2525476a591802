/*
 * Holds text-entry state for a text screen: title, current string, size limit and constraint bits,
 * which the readers split into a kind (low 16 bits) and flags above them.
 */
package javax.microedition.lcdui;

public class TextBox extends Displayable {

    private static final int CONSTRAINT_MASK = 0xFFFF;
    private static final int NUMERIC = 2;
    private static final int PASSWORD = 0x10000;

    private final String title;
    private String text;
    private final int maxSize;
    private final int constraints;

    public TextBox(String title, String text, int maxSize, int constraints) {
        this.title = title;
        // Null becomes empty here and in setString, so text is never null for size().
        this.text = text == null ? "" : text;
        this.maxSize = maxSize;
        this.constraints = constraints;
    }

    public String getTitle() { return title; }

    public String getString() { return text; }

    public void setString(String text) { this.text = text == null ? "" : text; }

    public int size() { return text.length(); }

    public int getMaxSize() { return maxSize; }

    public int getConstraints() { return constraints; }

    public boolean isPassword() { return (constraints & PASSWORD) != 0; }

    /**
     * Compares the whole low half, so only an exact kind of 2 counts; PASSWORD sits above the
     * mask, e.g. 0x10002 is both numeric and password.
     */
    public boolean isNumeric() { return (constraints & CONSTRAINT_MASK) == NUMERIC; }
}
