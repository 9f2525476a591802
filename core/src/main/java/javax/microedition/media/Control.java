/*
 * Marker type returned by Player.getControl; it declares no methods.
 */
package javax.microedition.media;

public interface Control {
}
