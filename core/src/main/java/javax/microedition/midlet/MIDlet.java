package javax.microedition.midlet;

/**
 * MIDlet cua game. Cac lenh ra nen tang di qua {@link #host}.
 */
public abstract class MIDlet {

    /** Nen tang, gan trong {@code Army2GdxApp.create()}. */
    public static Host host;

    /** Cac ham nen tang ma MIDlet goi. */
    public interface Host {
        /**
         * Every MIDlet call forwards to the static host, so host must be set before the game calls
         * any of them.
         */
        void notifyDestroyed();

        boolean platformRequest(String url);

        String getAppProperty(String key);
    }

    protected MIDlet() {}

    protected abstract void startApp();

    /** Goi startApp() cua game. */
    public final void fireStartApp() {
        // Runs the game's startApp on the caller's thread.
        startApp();
    }

    public final void notifyDestroyed() {
        host.notifyDestroyed();
    }

    public final boolean platformRequest(String url) {
        return host.platformRequest(url);
    }

    public final String getAppProperty(String key) {
        return host.getAppProperty(key);
    }
}
