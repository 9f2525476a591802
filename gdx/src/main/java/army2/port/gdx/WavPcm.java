package army2.port.gdx;

/**
 * Backend desktop cua libGDX 1.12 chi doc WAV PCM 16-bit; doi WAV PCM 8-bit sang 16-bit.
 */
final class WavPcm {

    private WavPcm() {}

    /** WAV PCM 8-bit thanh WAV PCM 16-bit (header va mau); cac du lieu khac tra lai nguyen ven. */
    static byte[] to16Bit(byte[] wav) {
        // Data under 12 bytes or without RIFF/WAVE tags is returned unchanged.
        if (wav.length < 12 || !tag(wav, 0, "RIFF") || !tag(wav, 8, "WAVE")) return wav;
        int fmt = -1, data = -1, dataLen = 0;
        // The loop only reads a chunk header when all 8 of its bytes are inside the array.
        for (int pos = 12; pos + 8 <= wav.length; ) {
            int size = le32(wav, pos + 4);
            if (tag(wav, pos, "fmt ")) fmt = pos + 8;
            if (tag(wav, pos, "data")) {
                data = pos + 8;
                // file bi cat: chi lay phan co that
                dataLen = Math.min(size, wav.length - data);
                break;
            }
            // chunk le co 1 byte dem
            pos += 8 + size + (size & 1);
        }
        // Only PCM (format 1) with 8 bits per sample is converted; any other file is returned as
        // it came.
        if (fmt < 0 || data < 0 || le16(wav, fmt) != 1 || le16(wav, fmt + 14) != 8) return wav;
        int channels = le16(wav, fmt + 2);
        int rate = le32(wav, fmt + 4);

        // A 44-byte header plus 2 bytes for each 8-bit sample. Extra fmt fields are not copied.
        byte[] out = new byte[44 + dataLen * 2];
        put(out, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes.
        putLe32(out, 4, out.length - 8);
        put(out, 8, "WAVE");
        put(out, 12, "fmt ");
        putLe32(out, 16, 16);
        putLe16(out, 20, 1);
        putLe16(out, 22, channels);
        putLe32(out, 24, rate);
        // Example: 8000 Hz mono gives 16000 bytes per second and a block align of 2.
        putLe32(out, 28, rate * channels * 2);
        putLe16(out, 32, channels * 2);
        putLe16(out, 34, 16);
        put(out, 36, "data");
        putLe32(out, 40, dataLen * 2);
        for (int i = 0; i < dataLen; i++) {
            // 8-bit khong dau (128 = im lang) -> 16-bit co dau
            putLe16(out, 44 + i * 2, ((wav[data + i] & 0xFF) - 128) << 8);
        }
        return out;
    }

    private static boolean tag(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) if (b[off + i] != s.charAt(i)) return false;
        return true;
    }

    private static int le16(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }

    private static int le32(byte[] b, int off) {
        return le16(b, off) | le16(b, off + 2) << 16;
    }

    private static void put(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) s.charAt(i);
    }

    private static void putLe16(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    private static void putLe32(byte[] b, int off, int v) {
        putLe16(b, off, v);
        putLe16(b, off + 2, v >> 16);
    }
}
