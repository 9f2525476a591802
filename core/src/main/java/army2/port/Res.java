package army2.port;

/**
 * Tai nguyen cua game: lop MIDP doc qua {@code gameClass.getResourceAsStream("/ten")}.
 */
public final class Res {

    /** Class MIDlet cua game, gan trong {@code Army2GdxApp.create()}. */
    public static Class<?> gameClass;

    /**
     * Static holder only. Image.createImage(String) reads gameClass, so it must be set first.
     */
    private Res() {}
}
