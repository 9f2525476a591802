package army2.port;

/**
 * Nap am thanh cho MIDP {@code Manager}.
 */
public interface Audio {

    /**
     * @param ext       duoi file: wav, mp3, ogg
     * @param streaming true: doc dan tu file (nhac); false: giu trong bo nho (hieu ung)
     * @return null khi that bai
     */
    Clip load(byte[] data, String ext, boolean streaming);

    /** Mot am thanh da nap. */
    interface Clip {
        /** So am: lap mai. */
        void setLoopCount(int count);

        /** 0..1 */
        void setVolume(float level);

        /**
         * Manager's Player maps start, stop, setMediaTime(0) and close straight onto these calls.
         */
        void start();

        void stop();

        void rewind();

        void close();
    }
}
