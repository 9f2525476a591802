package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Moi store la mot file trong {@link #storageDir}: so ban ghi, roi tung ban ghi (do dai, byte).
 * File duoc ghi lai moi khi mot ban ghi doi, va doc lai khi mo.
 */
public class RecordStore {

    /** Thu muc luu, gan trong {@code Army2GdxApp.create()} tu {@code -Darmy2.rms}. */
    public static File storageDir;

    private final File file;
    /** Ban ghi id i o vi tri i-1. */
    private final Vector records = new Vector();

    private RecordStore(File file) { this.file = file; }

    public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
        // Each name maps to <name>.rms in storageDir. Two opens of one name give two separate
        // in-memory lists that share one file.
        RecordStore rs = new RecordStore(new File(storageDir, name + ".rms"));
        if (rs.file.exists()) {
            rs.read();
        } else if (createIfNecessary) {
            // Creates the file at once, holding a record count of zero.
            rs.write();
        } else {
            throw new RecordStoreNotFoundException("khong co record store " + name);
        }
        return rs;
    }

    public int getNumRecords() { return records.size(); }

    /** @return id moi, tu 1 */
    public int addRecord(byte[] data, int off, int len) throws RecordStoreException {
        // The data is copied, so later changes to the caller's array do not reach the record.
        records.addElement(copy(data, off, len));
        write();
        // The new id equals the record count, so the first record gets 1.
        return records.size();
    }

    public byte[] getRecord(int id) throws RecordStoreException {
        byte[] r = (byte[]) records.elementAt(index(id));
        // Returns a copy; editing it does not change the store until setRecord is called.
        return copy(r, 0, r.length);
    }

    public void setRecord(int id, byte[] data, int off, int len) throws RecordStoreException {
        records.setElementAt(copy(data, off, len), index(id));
        write();
    }

    /** Ban ghi da nam tren dia; khong con gi de lam. */
    public void closeRecordStore() {}

    private int index(int id) throws RecordStoreException {
        // Valid ids run 1..getNumRecords(); 0 or anything above the count throws.
        if (id < 1 || id > records.size()) throw new RecordStoreException("id ban ghi khong hop le: " + id);
        return id - 1;
    }

    private static byte[] copy(byte[] data, int off, int len) {
        byte[] r = new byte[len];
        System.arraycopy(data, off, r, 0, len);
        return r;
    }

    private void read() throws RecordStoreException {
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                // Format is an int count, then for each record an int length and its bytes. A
                // count of zero or less reads as empty. A truncated file ends in an IOException,
                // which is rethrown as a RecordStoreException.
                for (int n = in.readInt(); n > 0; n--) {
                    byte[] r = new byte[in.readInt()];
                    in.readFully(r);
                    records.addElement(r);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RecordStoreException("khong doc duoc " + file + ": " + e);
        }
    }

    private void write() throws RecordStoreException {
        try {
            // Creates storageDir on the first write if it does not exist yet.
            storageDir.mkdirs();
            // The whole file is rewritten from the start on every change, so it always holds the
            // full record list.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            try {
                out.writeInt(records.size());
                for (int i = 0; i < records.size(); i++) {
                    byte[] r = (byte[]) records.elementAt(i);
                    out.writeInt(r.length);
                    out.write(r);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RecordStoreException("khong ghi duoc " + file + ": " + e);
        }
    }
}
