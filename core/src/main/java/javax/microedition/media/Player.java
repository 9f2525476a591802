package javax.microedition.media;

/**
 * Tay cam cua game tren mot clip am thanh.
 */
public interface Player {

    /**
     * Forwarded to Audio.Clip.setLoopCount, where a negative count loops forever.
     */
    void setLoopCount(int count);

    void start();

    void stop();

    /** 0 tua ve dau; @return thoi diem da dat, -1 khi khong tua duoc */
    long setMediaTime(long now);

    void close();

    /** "VolumeControl" cho mot {@link javax.microedition.media.control.VolumeControl}. */
    Control getControl(String controlType);
}
