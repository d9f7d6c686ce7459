import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** The saved progress: one record in the "progress" record store, the highest level completed. */
public class Progress {

    /** Returns {highest level completed}, {0} while nothing is saved. */
    public int[] read() {
        int[] data = {0};
        try {
            RecordStore store = RecordStore.openRecordStore("progress", true);
            if (store.getNumRecords() > 0) {
                data[0] = store.getRecord(1)[0];
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        return data;
    }

    /** Records level as completed; the record only ever goes up. */
    public void write(int level) {
        if (level <= read()[0]) {
            return;
        }
        byte[] record = {(byte) level};
        try {
            RecordStore store = RecordStore.openRecordStore("progress", true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, 1);
            } else {
                store.addRecord(record, 0, 1);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }
}
