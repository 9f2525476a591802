/*
 * Checked failure for record store calls, carrying only a message.
 */
package javax.microedition.rms;

public class RecordStoreException extends Exception {
    public RecordStoreException(String message) { super(message); }
}
