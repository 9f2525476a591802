package army2.port.gdx;

import army2.port.Audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Âm thanh cho libGDX — hiện thực [Audio].
 *
 * Hai kiểu clip, chọn theo [streaming] khi gọi [load]:
 *  • **streaming: true** → [Music], libGDX đọc dần từ file.
 *  • **streaming: false** → [Sound], được giải mã sẵn vào bộ nhớ rồi phát
 *    trực tiếp. Cùng một âm thanh phát liên tiếp có thể chồng lên nhau.
 *
 * Cả hai kiểu đều đòi một [FileHandle] trên đĩa, nên byte thô của một clip được ghi
 * ra một file tạm trong thư mục cache rồi nạp qua đó.
 *
 * File WAV được đổi sang PCM 16-bit bằng [WavPcm.to16Bit] trước khi ghi.
 */
public class GdxAudio implements Audio {

    private final FileHandle cacheDir;
    private int counter;

    public GdxAudio(String storageDir) {
        // A failed mkdirs is only logged; later writes then fail inside load, which returns null.
        cacheDir = Gdx.files.absolute(storageDir + "/audio-cache");
        try {
            cacheDir.mkdirs();
        } catch (Throwable t) {
            Gdx.app.error("army2", "khong tao duoc thu muc am thanh " + cacheDir, t);
        }
    }

    @Override
    public Clip load(byte[] data, String ext, boolean streaming) {
        // Null or empty data, a failed write and a failed decode all return null instead of a
        // clip, so callers must handle null.
        if (data == null || data.length == 0) return null;
        if ("wav".equals(ext)) data = WavPcm.to16Bit(data);
        FileHandle f;
        try {
            // Each call gets its own file name from the counter, so writing a new clip never
            // overwrites a file that an earlier Music may still be streaming from.
            f = cacheDir.child("clip" + (counter++) + "." + ext);
            f.writeBytes(data, false);
        } catch (Throwable t) {
            Gdx.app.error("army2", "khong ghi duoc file am thanh tam", t);
            return null;
        }
        try {
            if (streaming) return new MusicClip(Gdx.audio.newMusic(f));
            return new SoundClip(Gdx.audio.newSound(f));
        } catch (Throwable t) {
            Gdx.app.error("army2", "khong nap duoc am thanh " + f.name(), t);
            return null;
        }
    }

    /** Clip giữ trong RAM, phát chồng lên nhau được. */
    private static final class SoundClip implements Clip {
        private final Sound sound;
        private boolean loop;
        private float volume = 1f;
        private long id = -1;     // id của lần phát gần nhất, để chỉnh âm lượng cho đúng tiếng đang phát

        SoundClip(Sound sound) { this.sound = sound; }

        /**
         * Only a negative count loops forever; any count of zero or more plays once.
         */
        @Override public void setLoopCount(int count) { loop = count < 0; }

        @Override public void setVolume(float level) {
            volume = clamp(level);
            // This reaches only the most recent playback; earlier overlapping plays keep their
            // volume. Before any start, the level is just stored for the next start.
            if (id >= 0) try { sound.setVolume(id, volume); } catch (Throwable ignored) {}
        }

        @Override public void start() {
            // If play or loop throws, id keeps its previous value.
            try { id = loop ? sound.loop(volume) : sound.play(volume); }
            catch (Throwable ignored) {}
        }

        @Override public void stop() {
            // Sound.stop() dừng MỌI tiếng đang phát của clip này, không chỉ lần gần nhất.
            try { sound.stop(); } catch (Throwable ignored) {}
            id = -1;
        }

        @Override public void rewind() { /* Sound không có vị trí phát — mỗi lần phát đều từ đầu */ }

        @Override public void close() {
            stop();
            try { sound.dispose(); } catch (Throwable ignored) {}
        }
    }

    /** Clip đọc dần từ file. */
    private static final class MusicClip implements Clip {
        private final Music music;

        MusicClip(Music music) { this.music = music; }

        @Override public void setLoopCount(int count) {
            try { music.setLooping(count < 0); } catch (Throwable ignored) {}
        }

        @Override public void setVolume(float level) {
            try { music.setVolume(clamp(level)); } catch (Throwable ignored) {}
        }

        @Override public void start() {
            try { music.play(); } catch (Throwable ignored) {}
        }

        // javax.microedition.media.Player.stop() chỉ tạm dừng, không tua về đầu — ánh xạ stop()
        // sang pause() để lần start() sau tiếp tục từ chỗ đang dở.
        @Override public void stop() {
            try { music.pause(); } catch (Throwable ignored) {}
        }

        @Override public void rewind() {
            try { music.setPosition(0f); } catch (Throwable ignored) {}
        }

        @Override public void close() {
            // Uses stop rather than pause before disposing, unlike stop() above.
            try { music.stop(); } catch (Throwable ignored) {}
            try { music.dispose(); } catch (Throwable ignored) {}
        }
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
