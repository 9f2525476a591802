package army2.port.desktop;

import army2.port.gdx.Army2GdxApp;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Punto de entrada para el desktop con el backend libGDX.
 *
 * Resolucion: con {@code -Darmy2.base} se usa esa base en {@link Army2GdxApp}.
 * Sin base, o para obligar una resolucion absoluta (modo fijo), se pasan
 * {@code -Darmy2.w} y {@code -Darmy2.h} (por defecto 800x650), y la ventana
 * sera de ese tamano multiplicado por {@code -Darmy2.scale}.
 *
 * Ventana: 800x650 por defecto en modo base.
 * Factor entero con {@code -Darmy2.scale=N}.
 */
public class GdxDesktopLauncher {

    private static final int WIN_W = 800;  // ventana por defecto (con scale=1 por defecto)
    private static final int WIN_H = 650;

    public static void main(String[] args) {
        // Modo: base libGDX (-Darmy2.base=N). -Darmy2.w/h fuerzan una resolucion
        // absoluta; -Darmy2.scale=2 agranda la ventana mostrando el
        // mismo area logica con pixeles 2x (para jugar mas comodo).
        Integer base = Integer.getInteger("army2.base");
        Integer fixedW = Integer.getInteger("army2.w");
        Integer fixedH = Integer.getInteger("army2.h");
        // Fixed mode applies when no base is given, or when both army2.w and army2.h are set; a
        // base with only one of w/h still uses base mode.
        boolean fixed = (base == null) || (fixedW != null && fixedH != null);
        // Escala para agrandar la VENTANA (el juego nunca cambia de tamaño):
        int scale = Integer.getInteger("army2.scale", 1);
        // Directorio de persistencia (Record Stores del juego). Por defecto un
        // dir relativo "rms". Pasa -Darmy2.rms=~ para escribir en $HOME;
        // @appsupport = ~/Library/Application Support/Army2.
        String rmsDir = resolveRmsDir();
        Army2GdxApp app;
        int winW, winH;
        if (fixed) {
            // A missing w or h falls back to 800 or 650, so -Darmy2.w=1024 alone (without base)
            // gives a 1024x650 game.
            int gw = fixedW != null ? fixedW : WIN_W, gh = fixedH != null ? fixedH : WIN_H;
            app = new Army2GdxApp(gw, gh, rmsDir);
            // With scale=2 and 800x650, the window is 1600x1300 while the game stays 800x650
            // logically.
            winW = gw * scale; winH = gh * scale;
        } else {
            app = new Army2GdxApp(base, rmsDir);
            // In base mode the window size ignores the base and always starts from 800x650 times
            // scale.
            winW = WIN_W * scale; winH = WIN_H * scale;
        }
        app.setInlineTextInput(true); // texto en el area del juego, no en una ventana
        // Escalado entero (defecto SI): escala por 1,2,3..x para pixel-perfect.
        // -Darmy2.intscale=false vuelve al stretch exacto.
        app.setIntegerScale(!"false".equals(System.getProperty("army2.intscale")));
        // Snapshot: -Darmy2.snapshot=<png>.
        app.setSnapshot(System.getProperty("army2.snapshot"));
        // Primitivas: -Darmy2.textboxdemo pinta los prototipos de cajas de texto.
        app.setTextBoxDemo(Boolean.getBoolean("army2.textboxdemo"));
        // Caja virtual táctil: -Darmy2.touchpad la activa.
        app.setTouchPad(Boolean.getBoolean("army2.touchpad"));

        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("Mobi Army 2 - port J2ME (backend libGDX)");
        cfg.setWindowedMode(winW, winH);
        cfg.useVsync(true);
        cfg.setForegroundFPS(60);
        new Lwjgl3Application(app, cfg);
        // Runs only after the Lwjgl3Application constructor returns, that is, once the window loop
        // has ended.
        System.exit(0);
    }

    /** Dir de persistencia por defecto si no se pasa -Darmy2.rms. */
    private static final String DEFAULT_RMS_DIR = "rms";
    /** Valor de -Darmy2.rms que se resuelve a ~/Library/Application Support/Army2. */
    private static final String APP_SUPPORT_TOKEN = "@appsupport";

    /** Resuelve el dir de persistencia: -Darmy2.rms (defecto "rms"). "@appsupport" → ~/Library/Application Support/Army2; "~" → $HOME. */
    private static String resolveRmsDir() {
        String p = System.getProperty("army2.rms");
        // Both an unset and an empty property fall back to the relative "rms" directory.
        if (p == null || p.length() == 0) return DEFAULT_RMS_DIR;
        if (p.equals(APP_SUPPORT_TOKEN)) return System.getProperty("user.home") + "/Library/Application Support/Army2";
        if (p.equals("~")) return System.getProperty("user.home");
        // Only a leading "~/" is expanded, and the "/" is kept: "~/x" becomes home + "/x". Forms
        // like "~user" pass through unchanged.
        if (p.startsWith("~/")) return System.getProperty("user.home") + p.substring(1);
        return p; // ruta explicita
    }
}
