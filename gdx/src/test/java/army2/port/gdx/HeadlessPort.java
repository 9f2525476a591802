/*
 * Wires every static hook of the MIDP layer to libGDX backends on a headless application and
 * starts the replacement TerrainMidlet once per JVM. Tests that share it see one running game,
 * with a fresh temporary directory for saves and for the audio backend.
 */
package army2.port.gdx;

import army2.port.Res;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import coreLG.TerrainMidlet;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Cho test: noi lop MIDP vao backend libGDX nhu {@code Army2GdxApp.create()} roi khoi dong game thay
 * the, tren HeadlessApplication (khong co GL nen khong co SpriteBatch, FBO).
 */
final class HeadlessPort {

    private static boolean started;

    private HeadlessPort() {}

    static synchronized void start() throws Exception {
        // The synchronized flag turns every call after the first into a no-op. It is set before
        // setup, so a failed start is not retried.
        if (started) return;
        started = true;
        // The headless application sets up the Gdx globals without GL; its listener does nothing.
        new HeadlessApplication(new ApplicationAdapter() {});
        File dir = Files.createTempDirectory("army2-test").toFile();
        Displayable.screenW = 240;
        Displayable.screenH = 320;
        Image.backend = new GdxBackend();
        Manager.audio = new GdxAudio(dir.getPath());
        RecordStore.storageDir = dir;
        // Resources resolve against TerrainMidlet's class, so the game's images load from the test
        // classpath.
        Res.gameClass = TerrainMidlet.class;
        // Host stub: exit does nothing, URL requests return false, and every app property is null.
        MIDlet.host = new MIDlet.Host() {
            public void notifyDestroyed() {}
            public boolean platformRequest(String url) { return false; }
            public String getAppProperty(String key) { return null; }
        };
        TextInput.setOverlay(true);
        // The game starts last, after every static hook it reads has been assigned.
        new TerrainMidlet().fireStartApp();
    }
}
