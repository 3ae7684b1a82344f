/*
 * Stores one byte-array record per named MIDP RecordStore, read back whole and overwritten in
 * place. Each method opens the store, does one operation and closes it. On failure it closes the
 * store where one was opened and turns any exception into an IOException that names the store.
 */
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Helper class for managing MIDP record store persistence.
 */
public class RecordStoreHelper {
    /**
     * Opening with create set to true means reading a missing store creates an empty one. The
     * method then returns null, so callers such as OptionsMenu fall back to defaults.
     */
    public static byte[] readRecord(String recordStoreName) throws IOException {
        byte[] result = null;
        RecordStore record = null;
        try {
            record = RecordStore.openRecordStore(recordStoreName, true);
            RecordEnumeration enumeration = record.enumerateRecords(null, null, false);
            if (record.getNumRecords() >= 1) {
                result = enumeration.nextRecord();
            }
            record.closeRecordStore();
            return result;
        } catch (Exception e) {
            if (record != null) {
                try {
                    record.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
            throw new IOException("read('" + recordStoreName + "')");
        }
    }

    /**
     * An empty store gets a new record. Otherwise the first enumerated record is overwritten, so
     * the store keeps a single record.
     */
    public static void writeRecord(String recordStoreName, byte[] data) throws IOException {
        RecordStore record = null;
        try {
            record = RecordStore.openRecordStore(recordStoreName, true);
            if (record.getNumRecords() == 0) {
                record.addRecord(data, 0, data.length);
            } else {
                int recordId = record.enumerateRecords(null, null, false).nextRecordId();
                record.setRecord(recordId, data, 0, data.length);
            }
            record.closeRecordStore();
        } catch (Exception e) {
            if (record != null) {
                try {
                    record.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
            throw new IOException("write('" + recordStoreName + "')");
        }
    }

    public static void deleteRecordStore(String recordStoreName) throws IOException {
        try {
            RecordStore.deleteRecordStore(recordStoreName);
        } catch (Exception e) {
            throw new IOException("write('" + recordStoreName + "')");
        }
    }
}
