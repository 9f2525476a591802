/*
 * Wraps an opaque backend peer so that every MIDP image call delegates to the static Backend,
 * which must be assigned before any image is created. A resource load reads the whole stream into
 * memory and then decodes it the same way a byte array is decoded.
 */
package javax.microedition.lcdui;

import army2.port.Backend;
import army2.port.Res;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image MIDP; pixel nam trong peer cua {@link #backend}.
 */
public class Image {

    /** Gan trong {@code Army2GdxApp.create()}. */
    public static Backend backend;

    private final Object peer;

    private Image(Object peer) { this.peer = peer; }

    /** Peer cua backend, cho cac trinh ve. */
    public Object peer() { return peer; }

    public static Image createImage(int w, int h) {
        return new Image(backend.createImage(w, h));
    }

    /** Doc tai nguyen cua game qua {@link Res}. */
    public static Image createImage(String name) throws IOException {
        // The name resolves against gameClass, so that field must be set; a leading slash makes
        // the name absolute from the classpath root.
        InputStream in = Res.gameClass.getResourceAsStream(name);
        if (in == null) throw new IOException("khong tim thay " + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            // read blocks until at least one byte arrives or returns -1 at end of stream, so the
            // loop ends only at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            // Closed even when reading throws, and always before decoding starts.
            in.close();
        }
        return createImage(out.toByteArray(), 0, out.size());
    }

    public static Image createImage(byte[] data, int off, int len) {
        Object p = backend.decodeImage(data, off, len);
        // The backend reports a failed decode with null, and this turns it into an unchecked
        // exception, unlike the IOException for a resource that is not found.
        if (p == null) throw new IllegalArgumentException("khong giai ma duoc anh");
        return new Image(p);
    }

    /** Ban sao. */
    public static Image createImage(Image src) {
        return new Image(backend.copyImage(src.peer));
    }

    public static Image createRGBImage(int[] rgb, int w, int h, boolean processAlpha) {
        return new Image(backend.imageFromRGB(rgb, w, h, processAlpha));
    }

    public int getWidth() { return backend.imageWidth(peer); }

    public int getHeight() { return backend.imageHeight(peer); }

    public void getRGB(int[] out, int offset, int scanlength, int x, int y, int w, int h) {
        backend.imageGetRGB(peer, out, offset, scanlength, x, y, w, h);
    }

    public Graphics getGraphics() {
        // Each call builds a new Graphics with its own translation that draws into this image's
        // pixels through the backend renderer, sized from the image at the moment of the call.
        return new Graphics(backend.rendererFor(peer), getWidth(), getHeight());
    }
}
