package javax.microedition.lcdui;

/**
 * Canvas cua game. {@code Army2GdxApp} ve no khi co dau can ve va chuyen phim, cham vao.
 */
public abstract class Canvas extends Displayable {

    /**
     * Volatile because repaint may come from any thread while the render loop reads the flag.
     */
    private volatile boolean dirty;

    protected abstract void paint(Graphics g);

    protected void keyPressed(int keyCode) {}

    protected void keyReleased(int keyCode) {}

    protected void pointerPressed(int x, int y) {}

    protected void pointerReleased(int x, int y) {}

    protected void pointerDragged(int x, int y) {}

    /** Danh dau can ve lai; goi duoc tu moi luong. */
    public final void repaint() { dirty = true; }

    public boolean isDirty() { return dirty; }

    public void firePaint(Graphics g) {
        // Cleared before paint, so a repaint() requested during paint keeps the flag set for the
        // next frame.
        dirty = false;
        paint(g);
    }

    public void fireKeyPressed(int keyCode) { keyPressed(keyCode); }

    public void fireKeyReleased(int keyCode) { keyReleased(keyCode); }

    public void firePointerPressed(int x, int y) { pointerPressed(x, y); }

    public void firePointerReleased(int x, int y) { pointerReleased(x, y); }

    public void firePointerDragged(int x, int y) { pointerDragged(x, y); }
}
