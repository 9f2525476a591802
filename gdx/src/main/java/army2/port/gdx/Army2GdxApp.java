package army2.port.gdx;

import army2.port.Res;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Khoi dong MIDlet cua game va dua canvas MIDP (ve vao FBO) len man hinh libGDX.
 *
 * <ul>
 *   <li>{@link #Army2GdxApp(int, String)}: <b>tu dong khung theo man hinh</b> - kich thuoc canvas tinh
 *       trong {@link #create()} theo vung an toan va he so phong nguyen.</li>
 *   <li>{@link #Army2GdxApp(int, int, String)}: kich thuoc canvas co dinh.</li>
 * </ul>
 */
public class Army2GdxApp extends ApplicationAdapter implements InputProcessor {

    /** Class MIDlet cua game, nap theo ten. */
    private static final String MIDLET_CLASS = "coreLG.TerrainMidlet";

    /** Chieu canh mac dinh cua canvas o che do tu dong. */
    public static final int DEFAULT_BASE_SIZE = 400;

    private int canvasW, canvasH;

    /**
     * Khi {@code true}: {@link #canvasW}/{@link #canvasH} ban dau chi la kich thuoc goc, duoc tinh lai
     * trong {@code create()} theo man hinh. {@code false} thi kich thuoc la co dinh.
     */
    private final boolean adaptive;
    /** Khung canvas nam ngang (rong hon cao). */
    private final boolean landscape;

    /** Thu muc luu record store va du lieu am thanh. */
    private final String storageDir;

    private SpriteBatch batch;
    private ShaderProgram batchShader;
    private FrameBuffer fbo;
    private OrthographicCamera canvasCam;

    private OrthographicCamera screenCam;

    private GdxRenderer renderer;

    /** MIDP {@link javax.microedition.lcdui.Graphics} ve qua {@link #renderer}; dung lai cho ca app. */
    private Graphics midpGraphics;

    private MIDlet midlet;

    /**
     * Vung ve canvas len man hinh that: {@code (viewX,viewY)} la goc duoi-trai theo toa do libGDX,
     * {@code (viewW,viewH)} la kich thuoc, {@code viewTop} la mep tren tinh tu dinh man hinh. Gan lai
     * trong {@link #resize}.
     */
    private float viewX, viewY, viewW, viewH, viewTop;

    /** Ban phim ao tren man hinh. See {@link TouchPad}. */
    private final TouchPad pad = new TouchPad();

    /** Dem so frame da ve vao FBO. */
    private int painted;

    /** Danh sach so frame can luu PNG, cach nhau dau phay. {@code null} = khong luu. */
    private String snapshotSpec;

    /** Sau 200 frame thi mo thu mot TextBox. */
    private boolean textBoxDemo;

    /** Phong canvas theo he so nguyen khi duoc. */
    private boolean integerScale;

    /** O nhap chu tu ve tren canvas. Xem {@link TextInput}. */
    private boolean inlineTextInput;

    /** Co TextBox hien o frame truoc. */
    private boolean editingLastFrame;

    /** Chi theo doi mot ngon: ngon thu 2 khong ghi de toa do cua ngon dau. */
    private static final int NO_POINTER = -1;
    private int activePointer = NO_POINTER;
    /** Toa do canvas cuoi cung cua ngon dang theo doi. */
    private int lastPx, lastPy;

    /** Kich thuoc canvas co dinh. */
    public Army2GdxApp(int canvasW, int canvasH, String storageDir) {
        this.canvasW = canvasW;
        this.canvasH = canvasH;
        this.adaptive = false;
        this.landscape = canvasW > canvasH;
        this.storageDir = storageDir;
    }

    /** Kich thuoc <b>tu dong theo man hinh</b>, khung dung. */
    public Army2GdxApp(int baseSize, String storageDir) {
        this(baseSize, storageDir, false);
    }

    /** Nhu {@link #Army2GdxApp(int,String)} nhung co the chon khung ngang. */
    public Army2GdxApp(int baseSize, String storageDir, boolean landscape) {
        this.canvasW = baseSize;
        this.canvasH = baseSize;
        this.adaptive = true;
        this.landscape = landscape;
        this.storageDir = storageDir;
    }

    /** Luu PNG o cac frame nay (dem theo so lan ve). */
    public void setSnapshot(String spec) { this.snapshotSpec = spec; }

    /** Sau 200 frame, mo mot TextBox thu. */
    public void setTextBoxDemo(boolean demo) { this.textBoxDemo = demo; }

    /** Bat o nhap chu tu ve tren canvas (xem {@link TextInput}). */
    public void setInlineTextInput(boolean on) { this.inlineTextInput = on; TextInput.setOverlay(on); }

    /** Xem {@link #integerScale}. */
    public void setIntegerScale(boolean on) { this.integerScale = on; }

    /** Bat/tat ban phim ao. */
    public void setTouchPad(boolean on) { pad.setEnabled(on); }

    @Override
    public void create() {
        if (adaptive) {
            int sw = Gdx.graphics.getWidth(), sh = Gdx.graphics.getHeight();
            // chi dung vung an toan (tru tai tho, thanh he thong)
            int insT = Gdx.graphics.getSafeInsetTop(),  insB = Gdx.graphics.getSafeInsetBottom();
            int insL = Gdx.graphics.getSafeInsetLeft(), insR = Gdx.graphics.getSafeInsetRight();
            int availW = Math.max(1, sw - insL - insR), availH = Math.max(1, sh - insT - insB);

            // ban phim ao nam ngoai khung game; measure() tra ve 0 khi pad tat
            int padH = Math.round(pad.measure(availW, availH));
            // The keypad takes height away from the game area, so the canvas is sized only for
            // what is left.
            availH = Math.max(1, availH - padH);

            // mat do = so pixel that tren moi don vi logic cua libGDX
            float density = (sw > 0) ? (float) Gdx.graphics.getBackBufferWidth() / sw : 1f;
            // A zero or NaN density would make every later size zero or NaN, so it falls back to
            // 1.
            if (density <= 0 || Float.isNaN(density)) density = 1f;
            int physW = Math.max(1, Math.round(availW * density));
            int physH = Math.max(1, Math.round(availH * density));
            int base  = landscape ? canvasH : canvasW;     // chieu ngan cua canvas goc
            int shortPhys = landscape ? physH : physW;     // chieu tuong ung trong vung an toan
            // Rounding the ratio to the nearest whole number picks the scale; e.g. a 1080 pixel
            // short side with base 400 gives n = 3 and a canvas 360 points wide.
            int n = Math.max(1, Math.round((float) shortPhys / base));   // he so phong nguyen

            // moi diem canvas ung voi n pixel that
            canvasW = Math.max(2, physW / n);
            canvasH = Math.max(2, physH / n);
            Gdx.app.log("army2", "man hinh " + sw + "x" + sh + " mat-do=" + density
                + " safe-inset(TLBR)=" + insT + "," + insL + "," + insB + "," + insR
                + " -> vung an toan " + physW + "x" + physH + " diem anh"
                + ", he so " + n + " -> canvas " + canvasW + "x" + canvasH + (landscape ? " (NGANG)" : " (DUNG)")
                + (padH > 0 ? ", ban phim ao cao " + padH + " diem" : ""));
        }

        // thuoc tinh he thong MIDP cho game doc
        System.setProperty("microedition.platform", "Army2Port/1.0");
        System.setProperty("microedition.encoding", "UTF-8");
        System.setProperty("microedition.configuration", "CLDC-1.1");
        System.setProperty("microedition.profiles", "MIDP-2.1");
        System.setProperty("microedition.locale", "vi-VN");

        // kich thuoc man hinh ma game thay
        Displayable.screenW = canvasW;
        Displayable.screenH = canvasH;

        Image.backend = new GdxBackend();
        Manager.audio = new GdxAudio(storageDir);
        RecordStore.storageDir = new File(storageDir);

        // SpriteBatch dung VBO
        SpriteBatch.defaultVertexDataType = Mesh.VertexDataType.VertexBufferObject;

        // shader batch rieng (do chinh xac highp)
        batchShader = HighpShader.create();
        batch = new SpriteBatch(1000, batchShader);
        // canvas offscreen; loc NEAREST de phong to van giu net
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, canvasW, canvasH, false);
        fbo.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        // xoa den mot lan luc khoi tao
        fbo.begin();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        fbo.end();
        canvasCam = new OrthographicCamera();
        // y-xuong-duoi, giong MIDP
        canvasCam.setToOrtho(true, canvasW, canvasH);
        screenCam = new OrthographicCamera();

        renderer = new GdxRenderer(batch, canvasW, canvasH);
        midpGraphics = new Graphics(renderer, canvasW, canvasH);

        // cac ham MIDlet goi ra nen tang
        MIDlet.host = new MIDlet.Host() {
            public void notifyDestroyed() {
                Gdx.app.log("army2", "game goi notifyDestroyed() -> thoat app", new RuntimeException("dau vet notifyDestroyed"));
                Gdx.app.exit();
            }

            /** Mo URL bang trinh duyet he thong. */
            public boolean platformRequest(String url) {
                Gdx.app.log("army2", "platformRequest: " + url);
                Gdx.net.openURI(url);
                // Returning false tells the game that it need not exit before the URL opens.
                return false;
            }

            /** Thuoc tinh JAD ma game doc; cac khoa khac tra ve null. */
            public String getAppProperty(String key) {
                if ("MIDlet-Version".equals(key)) return "2.4.0";
                if ("MIDlet-Name".equals(key))    return "MobiArmy2";
                if ("MIDlet-Vendor".equals(key))  return "BOB";
                
                return null;
            }
        };

        pad.create();
        // phim cua ban phim ao gui thang vao Canvas dang hien
        pad.setSink(new TouchPad.KeySink() {
            public void keyPressed(int k)  { Canvas c = canvas(); if (c != null) c.fireKeyPressed(k); }
            public void keyReleased(int k) { Canvas c = canvas(); if (c != null) c.fireKeyReleased(k); }
        });
        Gdx.input.setInputProcessor(this);

        // dat khung hien thi lan dau
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        try {
            Gdx.app.log("army2", "khoi tao " + MIDLET_CLASS + " ...");
            Class<?> midletClass = Class.forName(MIDLET_CLASS);
            // class cua game cho Res
            Res.gameClass = midletClass;
            midlet = (MIDlet) midletClass.newInstance();
            midlet.fireStartApp();
            Gdx.app.log("army2", "startApp() tra ve binh thuong");
        } catch (Throwable t) {
            Gdx.app.error("army2", "khong khoi dong duoc MIDlet", t);
            // Startup failure is rethrown so the app stops instead of drawing an empty canvas.
            throw new RuntimeException(t);
        }
    }

    @Override
    public void resize(int width, int height) {
        screenCam.setToOrtho(false, width, height);

        // vung an toan, tru phan ban phim ao
        int insT = Gdx.graphics.getSafeInsetTop();
        int insB = Gdx.graphics.getSafeInsetBottom();
        int insL = Gdx.graphics.getSafeInsetLeft();
        int insR = Gdx.graphics.getSafeInsetRight();
        float availW = width - insL - insR;
        float availH = height - insT - insB;
        float padH = pad.measure(availW, availH);
        availH = Math.max(1, availH - padH);
        // pixel that tren moi don vi logic, nhu trong create()
        float density = (width > 0) ? (float) Gdx.graphics.getBackBufferWidth() / width : 1f;
        if (density <= 0 || Float.isNaN(density)) density = 1f;
        int physW = Math.round(availW * density);
        int physH = Math.round(availH * density);

        double EPS = 0.001;             // bu sai so lam tron cua phep chia double
        // Truncating after adding EPS picks the largest whole factor that fits both axes; without
        // EPS a ratio like 2.9999 from double division would drop to 2.
        int intScale = (int) Math.min((physW / (double) canvasW) + EPS, (physH / (double) canvasH) + EPS);
        // intScale 0 means the canvas is larger than the safe area, so the fractional fit below is
        // used even when integerScale is on.
        if (integerScale && intScale >= 1) {
            // Dividing by density turns the physical size back into logical units, e.g. 400 points
            // at factor 3 with density 2 gives 600 logical units.
            viewW = canvasW * intScale / density;
            viewH = canvasH * intScale / density;
        } else {
            float scale = Math.min(availW / canvasW, availH / canvasH);
            viewW = canvasW * scale;
            viewH = canvasH * scale;
        }
        // can giua trong vung an toan, lam tron theo pixel that
        viewX = insL + Math.round((availW - viewW) * density / 2f) / density;
        // The bottom margin also skips the pad's height, so the canvas sits above the virtual keypad.
        viewY = insB + padH + Math.round((availH - viewH) * density / 2f) / density;
        // viewTop is what canvasY() uses, because touch y is counted from the top of the screen
        // while viewY is counted from the bottom.
        viewTop = height - viewY - viewH;

        pad.layout(width, height, insL, insR, insB);

        Gdx.app.log("army2", "khung " + width + "x" + height + " mat-do=" + density
                + " canvas " + canvasW + "x" + canvasH
                + " -> phong " + (viewW * density / canvasW) + " lan"
                + (integerScale ? " (ep so nguyen)" : "")
                + " vien " + viewX + "," + viewY);
    }

    @Override
    public void render() {
        // ngon dang theo doi da nhac ma khong co touchUp: tha no ra
        if (activePointer != NO_POINTER && !Gdx.input.isTouched(activePointer)) {
            activePointer = NO_POINTER;
            if (inlineTextInput && TextInput.isActive()) TextInput.pointerReleased(lastPx, lastPy);
            else if (!TextBoxUi.isActive()) { Canvas cc = canvas(); if (cc != null) cc.firePointerReleased(lastPx, lastPy); }
        }

        pad.poll();

        maybeTextBoxDemo();

        // dong bo hop nhap chu voi man hinh dang hien
        try { TextBoxUi.sync(Display.shown); } catch (Throwable t) { Gdx.app.error("army2", "loi trong TextBoxUi.sync()", t); }

        if (TextBoxUi.isActive()) {
            // hop chu dang mo: tha het phim ao
            pad.releaseAll();
            if (inlineTextInput && TextInput.isActive()) {
                renderToFbo(new Runnable() { public void run() { TextInput.paint(midpGraphics, canvasW, canvasH); } });
                painted++;
                maybeSnapshot();
            }
        } else {
            Canvas c = canvas();
            // Only a dirty canvas gets repainted; the FBO keeps the last frame, so idle frames
            // just blit the old picture again.
            boolean gamePaint = c != null && c.isDirty();
            if (gamePaint) {
                renderToFbo(new Runnable() { public void run() {
                    try { c.firePaint(midpGraphics); } catch (Throwable t) { Gdx.app.error("army2", "loi trong paint()", t); }
                }});
                painted++;
                maybeSnapshot();
            }
        }
        // hop vua dong: yeu cau game ve lai
        if (editingLastFrame && !TextBoxUi.isActive()) { Canvas c = canvas(); if (c != null) c.repaint(); }
        editingLastFrame = TextBoxUi.isActive();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(screenCam.combined);
        batch.begin();
        Texture tex = fbo.getColorBufferTexture();
        batch.draw(tex, viewX, viewY, viewW, viewH,
                0, 0, tex.getWidth(), tex.getHeight(), false, true);   // flipY: texture FBO nguoc y
        pad.draw(batch);                                               // ban phim ao ve ngoai canvas
        batch.end();
    }

    // ---------- ve offscreen ----------

    /** Ve vao FBO bang camera canvas (y huong xuong). */
    private void renderToFbo(Runnable paint) {
        fbo.begin();
        batch.setProjectionMatrix(canvasCam.combined);
        batch.begin();
        // Graphics state such as clip, colour and translation is reset on every paint, so one
        // frame's state does not carry into the next.
        midpGraphics.reset();
        paint.run();
        batch.end();
        // tat clip de khong anh huong lan ve ra man hinh
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        fbo.end();
    }

    /** Luu FBO ra PNG; lat y vi OpenGL doc tu duoi len. */
    private void savePng(String path) {
        fbo.begin();
        Pixmap raw = Pixmap.createFromFrameBuffer(0, 0, canvasW, canvasH);
        fbo.end();
        Pixmap flipped = new Pixmap(canvasW, canvasH, Pixmap.Format.RGBA8888);
        flipped.setBlending(Pixmap.Blending.None);
        // Row 0 of glReadPixels is the bottom row, so each row is mirrored to get a top-down
        // image.
        for (int y = 0; y < canvasH; y++)
            for (int x = 0; x < canvasW; x++)
                flipped.drawPixel(x, y, raw.getPixel(x, canvasH - 1 - y));
        FileHandle out = Gdx.files.local(path);
        PixmapIO.writePNG(out, flipped);
        Gdx.app.log("army2", "da luu " + out.path());
        raw.dispose();
        flipped.dispose();
    }

    // ---------- thu hop chu ----------

    private void maybeTextBoxDemo() {
        // Runs once: the flag is cleared before the box opens.
        if (!textBoxDemo || painted < 200) return;
        textBoxDemo = false;
        TextBox box = new TextBox("", "xin chao", 30, 0);
        box.addCommand(new Command("OK", Command.OK, 0));
        box.addCommand(new Command("Cancel", Command.CANCEL, 0));
        // The screen shown before the box is kept so OK or Cancel returns to it.
        final Displayable back = Display.shown;
        box.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                Gdx.app.log("army2", "thu nhap chu: bam \"" + c.getLabel() + "\", chu = \"" + ((TextBox) d).getString() + "\"");
                Display.getDisplay(midlet).setCurrent(back);
            }
        });
        Display.getDisplay(midlet).setCurrent(box);
    }

    // ---------- chup nhanh ----------

    private void maybeSnapshot() {
        if (snapshotSpec == null) return;
        String[] want = snapshotSpec.split(",");
        for (int i = 0; i < want.length; i++) {
            // A non-numeric entry throws NumberFormatException on every painted frame.
            int f = Integer.parseInt(want[i].trim());
            if (f == painted) savePng("shots-gdx/frame" + painted + ".png");
        }
    }

    private Canvas canvas() {
        Displayable d = Display.shown;
        return (d instanceof Canvas) ? (Canvas) d : null;
    }

    /** Doi y cua su kien cham (goc tren) sang y goc duoi cho ban phim ao. */
    private float padY(int screenY) { return Gdx.graphics.getHeight() - screenY; }

    /** Doi toa do man hinh sang toa do canvas game. */
    private int canvasX(int screenX) { return (int) ((screenX - viewX) / viewW * canvasW); }
    /**
     * Touches outside the view give coordinates below 0 or past the canvas size; they are not
     * clamped.
     */
    private int canvasY(int screenY) { return (int) ((screenY - viewTop) / viewH * canvasH); }

    // ---------- InputProcessor ----------

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // The pad gets touches first, so a finger on the keypad never reaches the game.
        if (pad.touchDown(pointer, x, padY(y))) return true;     // cham vao ban phim ao
        // A second finger is not handled while one is already tracked, so the first finger's
        // coordinates stay as they are.
        if (activePointer != NO_POINTER) return false;
        activePointer = pointer;
        lastPx = canvasX(x);
        lastPy = canvasY(y);
        if (inlineTextInput && TextInput.pointerPressed(lastPx, lastPy)) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.firePointerPressed(lastPx, lastPy);
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pad.touchUp(pointer)) return true;
        // Releases from fingers that were not tracked are ignored, so they cannot end the tracked
        // touch.
        if (pointer != activePointer) return false;
        activePointer = NO_POINTER;
        lastPx = canvasX(x);
        lastPy = canvasY(y);
        if (inlineTextInput && TextInput.pointerReleased(lastPx, lastPy)) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.firePointerReleased(lastPx, lastPy);
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (pad.owns(pointer)) { pad.touchDragged(pointer, x, padY(y)); return true; }
        if (pointer != activePointer) return false;
        lastPx = canvasX(x);
        lastPy = canvasY(y);
        if (inlineTextInput && TextInput.isActive()) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.firePointerDragged(lastPx, lastPy);
        return true;
    }

    // ---------- ban phim cung ----------

    @Override
    public boolean keyDown(int keycode) {
        if (inlineTextInput) {
            // hop nhap dang mo thi nhan moi phim (ca phim tha, xem keyUp); game khong thay phim nao
            if (TextInput.keyDown(keycode)) return true;
        }
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.fireKeyPressed(midpKey(keycode));
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (inlineTextInput && TextInput.isActive()) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.fireKeyReleased(midpKey(keycode));
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return inlineTextInput && TextInput.keyTyped(character);
    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        if (pad.touchUp(pointer)) return true;
        if (pointer != activePointer) return false;
        activePointer = NO_POINTER;
        if (inlineTextInput && TextInput.pointerCancelled()) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.firePointerReleased(canvasX(x), canvasY(y));
        return true;
    }

    @Override public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /** Doi ma phim libGDX sang ma phim MIDP. */
    private int midpKey(int k) {
        // o nhap chu tu ve: DEL / FORWARD_DEL thanh phim xoa
        if (inlineTextInput && (k == Input.Keys.DEL || k == Input.Keys.FORWARD_DEL)) return -8;
        // The arrow keys are mapped to the usual MIDP codes for up, down, left and right.
        switch (k) {
            case Input.Keys.BACK:  return -7;        // BACK -> phim mem phai
            case Input.Keys.UP:    return -1;
            case Input.Keys.DOWN:  return -2;
            case Input.Keys.LEFT:  return -3;
            case Input.Keys.RIGHT: return -4;
            case Input.Keys.SPACE: case Input.Keys.ENTER: return -5;   // SPACE va ENTER -> FIRE
            case Input.Keys.Q: return -6;
            case Input.Keys.W: return -7;
            // phim so va phim so ben phai -> '0'..'9'
            case Input.Keys.NUM_0: case Input.Keys.NUMPAD_0: return 48;
            case Input.Keys.NUM_1: case Input.Keys.NUMPAD_1: return 49;
            case Input.Keys.NUM_2: case Input.Keys.NUMPAD_2: return 50;
            case Input.Keys.NUM_3: case Input.Keys.NUMPAD_3: return 51;
            case Input.Keys.NUM_4: case Input.Keys.NUMPAD_4: return 52;
            case Input.Keys.NUM_5: case Input.Keys.NUMPAD_5: return 53;
            case Input.Keys.NUM_6: case Input.Keys.NUMPAD_6: return 54;
            case Input.Keys.NUM_7: case Input.Keys.NUMPAD_7: return 55;
            case Input.Keys.NUM_8: case Input.Keys.NUMPAD_8: return 56;
            case Input.Keys.NUM_9: case Input.Keys.NUMPAD_9: return 57;
            // Unmapped codes pass through unchanged, so they can collide with MIDP codes.
            default: return k;
        }
    }

    @Override
    public void dispose() {
        if (batch != null) batch.dispose();
        if (batchShader != null) batchShader.dispose();
        if (fbo != null) fbo.dispose();
        if (renderer != null) renderer.dispose();
        pad.dispose();
    }
}
