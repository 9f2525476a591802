/*
 * Tests how Manager.createPlayer hands sound data to GdxAudio, which writes each clip under
 * audio-cache in the temporary root. An 8-bit PCM WAV must be cached as 16-bit with a rewritten
 * header. A 16-bit WAV must be cached byte for byte. Input that cannot be loaded must surface as
 * an IOException.
 */
package army2.port.gdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        HeadlessPort.start();
    }

    /**
     * Each test gets a new GdxAudio rooted in its own temporary folder; both tests expect their
     * single clip at clip0.wav.
     */
    @Before
    public void freshAudio() {
        // nhu Army2GdxApp.create(): am thanh ghi vao <storageDir>/audio-cache
        Manager.audio = new GdxAudio(tmp.getRoot().getPath());
    }

    /**
     * Builds a 44-byte canonical header: mono PCM at 8000 Hz, byte rate 8000 * bits / 8, block
     * align bits / 8, and RIFF size 36 plus the data length.
     */
    private static byte[] wav(int bits, byte[] samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000 * bits / 8)
                .putShort((short) (bits / 8)).putShort((short) bits)
                .put("data".getBytes()).putInt(samples.length).put(samples);
        return b.array();
    }

    private byte[] cached(String name) throws IOException {
        return Files.readAllBytes(new File(tmp.getRoot(), "audio-cache/" + name).toPath());
    }

    @Test
    public void eightBitWavReachesGdxAudioAsSixteenBit() throws Exception {
        byte[] in = wav(8, new byte[] {(byte) 0x80, (byte) 0xFF, 0x00});
        VolumeControl vc = (VolumeControl) Manager.createPlayer(new ByteArrayInputStream(in), "audio/x-wav")
                .getControl("VolumeControl");
        // setLevel caps the requested 150 at 100 and returns the level it applied.
        assertEquals(100, vc.setLevel(150));

        ByteBuffer out = ByteBuffer.wrap(cached("clip0.wav")).order(ByteOrder.LITTLE_ENDIAN);
        // Three samples at 2 bytes each give 6 data bytes, so 44 + 6 = 50, and the RIFF size is 36
        // + 6 = 42.
        assertEquals(50, out.capacity());
        assertEquals(42, out.getInt(4));
        assertEquals(1, out.getShort(22));
        assertEquals(8000, out.getInt(24));
        // The byte rate doubles to 16000 and the block align becomes 2 for 16-bit mono.
        assertEquals(16000, out.getInt(28));
        assertEquals(2, out.getShort(32));
        assertEquals(16, out.getShort(34));
        assertEquals(6, out.getInt(40));
        // Unsigned 8-bit samples are recentred and shifted: 0x80 gives 0, 0xFF gives (0xFF - 0x80)
        // << 8 = 0x7F00, and 0x00 gives -128 << 8 = -32768.
        assertEquals(0, out.getShort(44));
        assertEquals(0x7F00, out.getShort(46));
        assertEquals(-32768, out.getShort(48));
    }

    @Test
    public void sixteenBitWavIsWrittenUnchanged() throws Exception {
        byte[] in = wav(16, new byte[] {1, 2, 3, 4});
        Manager.createPlayer(new ByteArrayInputStream(in), "audio/wav");
        // The whole file, header included, must equal the input.
        assertArrayEquals(in, cached("clip0.wav"));
    }

    @Test(expected = IOException.class)
    public void soundThatDoesNotLoadIsAnIOException() throws Exception {
        // An empty stream cannot load as a sound, so createPlayer must throw IOException.
        Manager.createPlayer(new ByteArrayInputStream(new byte[0]), "audio/ogg");
    }
}
