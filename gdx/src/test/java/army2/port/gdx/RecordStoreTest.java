/*
 * Tests the file-backed RecordStore. Each test points the static storageDir at a fresh temporary
 * folder, then checks how record ids are numbered, how setRecord replaces data, that records
 * persist after close and reopen, and which calls raise RecordStoreException.
 */
package army2.port.gdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;

    @Before
    public void storage() {
        // thu muc chua co: tao khi can
        dir = new File(tmp.getRoot(), "rms");
        // storageDir is static and the folder does not exist yet, so the store must create the
        // directory on first open.
        RecordStore.storageDir = dir;
    }

    @Test
    public void recordsSurviveCloseAndReopenFromTheDirectory() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("save", true);
        // Record ids start at 1 and each addRecord takes the next one.
        assertEquals(1, rs.addRecord("abc".getBytes(), 0, 3));
        // Offset 1 and length 2 of "wxyz" store only "xy".
        assertEquals(2, rs.addRecord("wxyz".getBytes(), 1, 2));
        // The longer data fully replaces record 1 rather than being limited to its old length of
        // 3.
        rs.setRecord(1, "hello".getBytes(), 0, 5);
        rs.closeRecordStore();
        // After close the directory holds exactly one file for the store.
        assertEquals(1, dir.list().length);

        RecordStore again = RecordStore.openRecordStore("save", false);
        assertEquals(2, again.getNumRecords());
        assertArrayEquals("hello".getBytes(), again.getRecord(1));
        assertArrayEquals("xy".getBytes(), again.getRecord(2));
    }

    @Test
    public void missingStoresAndBadIdsAreErrors() throws Exception {
        try {
            RecordStore.openRecordStore("none", false);
            fail();
        } catch (RecordStoreNotFoundException expected) {
        }
        // The store is never closed here, yet reopening it with createIfNecessary false still
        // finds it.
        RecordStore.openRecordStore("empty", true);
        RecordStore rs = RecordStore.openRecordStore("empty", false);
        assertEquals(0, rs.getNumRecords());
        try {
            rs.getRecord(1);
            fail();
        } catch (RecordStoreException expected) {
        }
        rs.addRecord(new byte[] {7}, 0, 1);
        try {
            // Id 0 is invalid even though record 1 exists, because ids start at 1.
            rs.setRecord(0, new byte[] {1}, 0, 1);
            fail();
        } catch (RecordStoreException expected) {
        }
    }
}
