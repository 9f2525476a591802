package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Manager's implementation clamps out-of-range levels rather than rejecting them.
 */
public interface VolumeControl extends Control {

    /** @param level 0..100; @return muc da dat */
    int setLevel(int level);
}
