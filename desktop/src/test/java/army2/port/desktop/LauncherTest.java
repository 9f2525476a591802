/*
 * Starts the desktop launcher in a child JVM at 240x320, with a snapshot on frame 3 and a save
 * directory inside a temporary folder. It waits until the log names the snapshot, then checks the
 * PNG and the save directory.
 */
package army2.port.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Chay launcher trong mot JVM con (no goi System.exit), voi game thay the tren classpath. */
public class LauncherTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File work, rms, log;

    @BeforeClass
    public static void launch() throws Exception {
        work = tmp.getRoot();
        rms = new File(work, "saves");
        log = new File(work, "out.log");
        // The child reuses this JVM's classpath, so it runs the same game classes the tests see.
        // Its stdout and stderr go to one log that both the wait loop and the failure message
        // read.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Darmy2.w=240", "-Darmy2.h=320", "-Darmy2.snapshot=3", "-Darmy2.rms=" + rms.getPath(),
                GdxDesktopLauncher.class.getName())
                .directory(work).redirectErrorStream(true).redirectOutput(log).start();
        try {
            // Gives up after 60 seconds or when the child exits; the tests then fail on missing
            // files instead of hanging.
            long end = System.currentTimeMillis() + 60000;
            // launcher ghi log sau khi luu xong PNG
            while (p.isAlive() && System.currentTimeMillis() < end
                    && !new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("frame3.png")) {
                Thread.sleep(100);
            }
        } finally {
            // The child is destroyed and awaited in every case, so no process outlives the test
            // class.
            p.destroy();
            p.waitFor();
        }
    }

    @Test
    public void launchPaintsTheCanvasAndSnapshotWritesIt() throws Exception {
        File shot = new File(work, "shots-gdx/frame3.png");
        // The log becomes the failure message, so a missing snapshot shows what the launcher
        // printed.
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8), shot.isFile());
        BufferedImage img = ImageIO.read(shot);
        assertEquals(240, img.getWidth());
        assertEquals(320, img.getHeight());
        // FBO bat dau den: canvas da ve thi goc va giua khac den, va co nhieu mau
        assertNotEquals(0xFF000000, img.getRGB(0, 319));
        assertNotEquals(img.getRGB(0, 319), img.getRGB(120, 160));
    }

    @Test
    public void rmsOptionPutsTheRecordFileInTheGivenDirectory() {
        // list() returns null when the directory was never created, and the assertion then fails
        // with "null".
        String[] names = rms.list();
        assertTrue(Arrays.toString(names), names != null && Arrays.toString(names).contains(".rms"));
    }
}
