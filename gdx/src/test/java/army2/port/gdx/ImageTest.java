/*
 * Tests for the port's MIDP Image and Graphics, run on the headless backend that start() boots
 * once per class. Each test builds an image in one of four ways: decoding PNG bytes from a slice
 * of an array, wrapping an int[] of ARGB pixels, creating a blank mutable image, or copying
 * another image. It then reads the pixels back through pixels() and compares exact ARGB values, so
 * alpha handling, clipping, translation, anchors and region transforms are all checked pixel by
 * pixel.
 */
package army2.port.gdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImageTest {

    /**
     * Fully opaque ARGB values; the results compare against them because a fresh mutable image
     * reads back as WHITE, and unset ARGB comes back as BLACK.
     */
    private static final int WHITE = 0xFFFFFFFF, RED = 0xFFFF0000, BLUE = 0xFF0000FF, BLACK = 0xFF000000;

    @BeforeClass
    public static void start() throws Exception {
        HeadlessPort.start();
    }

    /**
     * Reads the whole image in row-major order, so the pixel at (x, y) lands at index y * w + x.
     */
    private static int[] pixels(Image img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] out = new int[w * h];
        img.getRGB(out, 0, w, 0, 0, w, h);
        return out;
    }

    @Test
    public void pngBytesDecodeToArgbPixels() throws Exception {
        BufferedImage bi = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        bi.setRGB(0, 0, RED);
        bi.setRGB(1, 0, 0x800000FF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(bi, "png", png);
        // The PNG is placed after three leading zero bytes, so createImage must honour its offset
        // and length instead of decoding from index 0.
        byte[] data = new byte[png.size() + 3];
        System.arraycopy(png.toByteArray(), 0, data, 3, png.size());

        Image img = Image.createImage(data, 3, png.size());
        assertEquals(2, img.getWidth());
        assertEquals(1, img.getHeight());
        // The half-transparent blue must come back as 0x800000FF, so decoding keeps alpha as it
        // is.
        assertArrayEquals(new int[] {RED, 0x800000FF}, pixels(img));
    }

    @Test(expected = IllegalArgumentException.class)
    public void bytesThatDoNotDecodeAreRejected() {
        // Eight bytes that form no image format must be rejected with IllegalArgumentException.
        Image.createImage(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, 0, 8);
    }

    @Test
    public void rgbImageReadsBackWithGetRgb() {
        int[] src = {0x11223344, 0x80FF0000, 0x00000000, 0xFF00FF00};
        assertArrayEquals(src, pixels(Image.createRGBImage(src, 2, 2, true)));
        // With processAlpha false every alpha becomes FF: 0x11223344 reads as 0xFF223344 and the
        // transparent 0 reads as BLACK.
        Image opaque = Image.createRGBImage(src, 2, 2, false);
        assertArrayEquals(new int[] {0xFF223344, RED, BLACK, 0xFF00FF00}, pixels(opaque));
        // cot x=1 vao out[1] va out[3]
        int[] col = new int[4];
        // Offset 1 and scanlength 2 put source row 0 at col[1] and row 1 at col[1 + 2]; entries 0
        // and 2 must stay untouched.
        opaque.getRGB(col, 1, 2, 1, 0, 1, 2);
        assertArrayEquals(new int[] {0, RED, 0, 0xFF00FF00}, col);
    }

    @Test
    public void graphicsOnMutableImageTranslatesClipsAndResolvesAnchors() {
        Image img = Image.createImage(6, 6);
        Graphics g = img.getGraphics();
        // This runs before translate, so it marks absolute (5,0), which is p[5].
        g.fillRect(5, 0, 1, 1);                 // mau mac dinh: den
        g.translate(1, 1);
        g.setColor(0xFF0000);
        // The clip uses translated coordinates, so it covers absolute (1,1) to (2,2), and the 5x5
        // fill is cut down to those four pixels; (3,3) stays white.
        g.setClip(0, 0, 2, 2);
        g.fillRect(0, 0, 5, 5);                 // chi (1,1)..(2,2)
        g.setClip(-1, -1, 6, 6);
        // With BOTTOM|RIGHT the anchor is the exclusive bottom-right corner: translated (4,4) is
        // absolute (5,5), so the 1x1 image lands at (5-1, 5-1) = (4,4).
        g.drawImage(Image.createRGBImage(new int[] {BLUE}, 1, 1, false), 4, 4, Graphics.BOTTOM | Graphics.RIGHT);

        int[] p = pixels(img);
        assertEquals(BLACK, p[5]);
        assertEquals(WHITE, p[0]);
        assertEquals(RED, p[6 + 1]);
        assertEquals(RED, p[2 * 6 + 2]);
        assertEquals(WHITE, p[3 * 6 + 3]);
        assertEquals(BLUE, p[4 * 6 + 4]);
    }

    @Test
    public void regionTransforms7And4OnMutableImageFollowMidp() {
        Image src = Image.createRGBImage(new int[] {RED, BLUE}, 2, 1, false);   // [A B]
        Image img = Image.createImage(3, 2);
        Graphics g = img.getGraphics();
        // 7 (MIRROR_ROT90): cot B tren A
        g.drawRegion(src, 0, 0, 2, 1, 7, 0, 0, Graphics.TOP | Graphics.LEFT);
        // 4 (MIRROR_ROT270): cot A tren B; o dich 1x2 nen anchor phai-duoi dat no o x=2
        g.drawRegion(src, 0, 0, 2, 1, 4, 3, 2, Graphics.BOTTOM | Graphics.RIGHT);

        // Transform 7 puts B at (0,0) and A at (0,1). Transform 4 produces a 1x2 result anchored
        // bottom-right at (3,2), so its top-left is (2,0), with A at (2,0) and B at (2,1). Read by
        // rows this gives BLUE WHITE RED / RED WHITE BLUE.
        assertArrayEquals(new int[] {BLUE, WHITE, RED, RED, WHITE, BLUE}, pixels(img));
    }

    @Test
    public void copyKeepsPixelsAndIsIndependent() {
        Image src = Image.createRGBImage(new int[] {0x80123456}, 1, 1, true);
        Image copy = Image.createImage(src);
        assertEquals(0x80123456, pixels(copy)[0]);
        // The copy must accept getGraphics and drawing. The fill uses the default black.
        copy.getGraphics().fillRect(0, 0, 1, 1);
        assertEquals(BLACK, pixels(copy)[0]);
        // The source still holds its half-transparent pixel, so the copy shares no pixel storage
        // with it.
        assertEquals(0x80123456, pixels(src)[0]);
    }
}
