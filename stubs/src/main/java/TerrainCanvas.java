/*
 * Ban thay the (stand-in) cho canvas cua jar game, khong phai game that: ve vai hinh, mot dau
 * danh dau di chuyen duoc va cac dong chu, de moi viec cua lop port chay duoc tu luc khoi dong.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class TerrainCanvas extends Canvas {

    /** Canvas dang chay, cho ModForceKey. */
    static TerrainCanvas current;

    private static final String STORE = "army2stub";
    private static final int K_UP = -1, K_DOWN = -2, K_LEFT = -3, K_RIGHT = -4;
    private static final int K_FIRE = -5, K_SOFT_L = -6, K_SOFT_R = -7;
    private static final int STEP = 4;
    /** Sprite 16x16. */
    private static final int S = 16;
    /** TextField.ANY */
    private static final int ANY = 0;
    /** Sprite.TRANS_ROT90 */
    private static final int TRANS_ROT90 = 5;
    private static final int C_BG = 0xC8D4E0;

    private final MIDlet midlet;
    private RecordStore store;
    private String name = "Player";
    private int force = 50;
    private int launches;
    private int lastKey;
    private int pointerX = -1, pointerY = -1;
    private int markerX, markerY;
    private int markerColor;
    private Image blank, sprite, composed;
    private Player shot, music;

    public TerrainCanvas(MIDlet midlet) throws IOException {
        this.midlet = midlet;
        current = this;
        markerX = getWidth() / 2;
        markerY = getHeight() / 2;
        load();
        launches++;
        save();
        buildImages();
        shot = player("/shot.wav", "audio/x-wav");
        music = player("/music.ogg", "audio/ogg");
        if (music != null) {
            music.setLoopCount(-1);
            music.start();
        }
    }

    private void buildImages() throws IOException {
        blank = Image.createImage("/placeholder.png");
        // mui ten chi sang phai, mau doi theo x va y
        int[] px = new int[S * S];
        for (int y = 0; y < S; y++) {
            for (int x = 0; x < S; x++) {
                float dy = Math.abs(y - 7.5f);
                boolean in = x < 8 ? dy < 2 : dy < S - x;
                px[y * S + x] = in ? 0xFF000000 | (x * 16) << 16 | (255 - x * 16) << 8 | y * 16 : 0;
            }
        }
        sprite = Image.createRGBImage(px, S, S, true);
        Image copy = Image.createImage(sprite);
        composed = Image.createImage(64, 48);
        Graphics g = composed.getGraphics();
        g.setColor(0x2060A0);
        g.fillRect(0, 0, 64, 48);
        g.setColor(0xFFFFFF);
        g.drawRect(1, 1, 61, 45);
        g.setColor(0xFFD040);
        g.drawLine(4, 44, 60, 4);
        g.setColor(0x40E060);
        g.drawArc(36, 6, 22, 22, 0, 360);
        g.setColor(0xE04040);
        g.fillRoundRect(6, 6, 20, 12, 4, 4);
        g.setColor(0xF0F0F0);
        g.fillTriangle(8, 40, 20, 24, 32, 40);
        g.drawImage(blank, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(copy, 0, 0, S, S, TRANS_ROT90, 62, 46, Graphics.BOTTOM | Graphics.RIGHT);
        // dau danh dau lay mau cua hinh chu nhat do
        int[] one = new int[1];
        composed.getRGB(one, 0, 1, 12, 10, 1, 1);
        markerColor = one[0] & 0xFFFFFF;
    }

    private static Player player(String res, String type) {
        try {
            return Manager.createPlayer(TerrainCanvas.class.getResourceAsStream(res), type);
        } catch (IOException e) {
            System.out.println("army2 stub: khong nap duoc " + res + ": " + e);
            return null;
        }
    }

    protected void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        g.setColor(C_BG);
        g.fillRect(0, 0, w, h);
        g.drawImage(composed, w - 4, 4, Graphics.TOP | Graphics.RIGHT);
        int lh = lp.a.a() + 3, y = 4;
        String[] lines = {
            "Ten: " + name,
            "Luc: " + force,
            "Lan chay: " + launches,
            "Phim: " + lastKey,
            "Cham: " + pointerX + "," + pointerY,
            midlet.getAppProperty("MIDlet-Name") + " " + midlet.getAppProperty("MIDlet-Version"),
        };
        for (int i = 0; i < lines.length; i++, y += lh) lp.a.a(g, lines[i], 4, y, 0);
        for (int t = 0; t < 8; t++) {
            g.drawRegion(sprite, 0, 0, S, S, t, 4 + t * (S + 4), y + 4, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(markerColor);
        g.fillRect(markerX - 4, markerY - 4, 9, 9);
    }

    protected void keyPressed(int k) {
        lastKey = k;
        switch (k) {
            case K_UP: markerY -= STEP; break;
            case K_DOWN: markerY += STEP; break;
            case K_LEFT: markerX -= STEP; break;
            case K_RIGHT: markerX += STEP; break;
            case K_FIRE: fire(); break;
            case K_SOFT_L: askName(); break;
            case K_SOFT_R: midlet.notifyDestroyed(); break;
            case '0': midlet.platformRequest("https://example.com/"); break;
            case '5': restartMusic(); break;
            default: break;
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) { moveTo(x, y); }

    protected void pointerDragged(int x, int y) { moveTo(x, y); }

    private void moveTo(int x, int y) {
        pointerX = markerX = x;
        pointerY = markerY = y;
        repaint();
    }

    private void fire() {
        if (shot == null) return;
        ((VolumeControl) shot.getControl("VolumeControl")).setLevel(force);
        shot.stop();
        shot.setMediaTime(0);
        shot.start();
    }

    private void restartMusic() {
        if (music == null) return;
        music.stop();
        music.setMediaTime(0);
        music.start();
    }

    private void askName() {
        final TextBox box = new TextBox("Ten nguoi choi", name, 12, ANY);
        final Command ok = new Command("OK", Command.OK, 1);
        box.addCommand(ok);
        box.addCommand(new Command("Huy", Command.CANCEL, 1));
        box.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                if (c == ok && box.getString().length() > 0) {
                    name = box.getString();
                    save();
                }
                display().setCurrent(TerrainCanvas.this);
            }
        });
        display().setCurrent(box);
    }

    Display display() { return Display.getDisplay(midlet); }

    int force() { return force; }

    void setForce(int f) {
        force = f;
        save();
    }

    // ---- ban ghi: ten, luc ban, so lan chay ----

    private void load() {
        try {
            store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() == 0) return;
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            name = in.readUTF();
            force = in.readInt();
            launches = in.readInt();
        } catch (Exception e) {
            System.out.println("army2 stub: khong doc duoc ban ghi: " + e);
        }
    }

    private void save() {
        if (store == null) return;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(name);
            out.writeInt(force);
            out.writeInt(launches);
            byte[] b = bytes.toByteArray();
            if (store.getNumRecords() == 0) store.addRecord(b, 0, b.length);
            else store.setRecord(1, b, 0, b.length);
        } catch (Exception e) {
            System.out.println("army2 stub: khong luu duoc ban ghi: " + e);
        }
    }
}
