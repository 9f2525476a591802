/*
 * Turns an audio stream into a Player. The content type picks a file extension, all bytes are
 * buffered, and the static Audio loads them. An anonymous Player and VolumeControl then forward to
 * the single loaded clip.
 */
package javax.microedition.media;

import army2.port.Audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public class Manager {

    /** Gan trong {@code Army2GdxApp.create()}. */
    public static Audio audio;

    private Manager() {}

    /**
     * Doc het byte roi nap qua {@link #audio}. Wav giu trong bo nho (hieu ung), cac kieu khac doc dan
     * (nhac).
     */
    public static Player createPlayer(InputStream in, String contentType) throws IOException {
        String ext;
        // A null or unknown content type fails here, before any byte of the stream is read.
        if ("audio/x-wav".equals(contentType) || "audio/wav".equals(contentType)) ext = "wav";
        else if ("audio/mpeg".equals(contentType)) ext = "mp3";
        else if ("audio/ogg".equals(contentType)) ext = "ogg";
        else throw new IOException("khong ho tro kieu " + contentType);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The stream is read to its end but is not closed here.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        // Only wav is loaded non-streaming; e.g. audio/mpeg gives ext mp3 and streaming true.
        final Audio.Clip clip = audio.load(out.toByteArray(), ext, !"wav".equals(ext));
        if (clip == null) throw new IOException("khong nap duoc am thanh " + contentType);
        final VolumeControl volume = new VolumeControl() {
            public int setLevel(int level) {
                // Clamped before scaling, so 150 sets 1.0 and returns 100, and -5 sets 0.0 and
                // returns 0.
                level = Math.max(0, Math.min(100, level));
                clip.setVolume(level / 100f);
                return level;
            }
        };
        return new Player() {
            public void setLoopCount(int count) { clip.setLoopCount(count); }

            public void start() { clip.start(); }

            public void stop() { clip.stop(); }

            public long setMediaTime(long now) {
                // Only a rewind to the start is supported; any other time returns -1 and leaves
                // the clip untouched.
                if (now != 0) return -1;
                clip.rewind();
                return 0;
            }

            public void close() { clip.close(); }

            public Control getControl(String controlType) {
                // Every call returns the same VolumeControl instance; any other name returns null.
                return "VolumeControl".equals(controlType) ? volume : null;
            }
        };
    }
}
