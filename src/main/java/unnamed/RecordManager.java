/*
 * Saves and loads a string array as one record store, one record per string, in order. Saving
 * deletes any existing store first and then adds the strings as records; loading reads record ids
 * 1 up to the record count, which matches what saving writes because it always starts from a new
 * store. Errors are logged rather than thrown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordManager {

    public static void saveRecords(String recordName, String[] records) {
        writeRecords(recordName, records);
    }

    public static String[] loadRecords(String recordName) {
        return readRecords(recordName);
    }

    // Read data from the record store
    private static String[] readRecords(String recordName) {
        Vector vector = new Vector();
        String[] data = null;
        try {
            // Opened without create, so a missing store ends in the not-found branch and returns
            // null; any other failure before data is assigned also yields null.
            RecordStore recordStore = RecordStore.openRecordStore(recordName,
                    false);
            for (int i = 0; i < recordStore.getNumRecords(); i++) {
                // The buffer starts at one byte and grows to each record's size; getRecord's
                // returned length bounds the string, so an empty record gives "".
                byte[] buffer = new byte[1];
                if (recordStore.getRecordSize(i + 1) > buffer.length) {
                    buffer = new byte[recordStore.getRecordSize(i + 1)];
                }
                int size = recordStore.getRecord(i + 1, buffer, 0);
                vector.addElement(new String(buffer, 0, size));
            }
            recordStore.closeRecordStore();
            data = new String[vector.size()];
            for (int i = 0; i < data.length; i++) {
                data[i] = (String) vector.elementAt(i);
            }
        } catch (RecordStoreNotFoundException ex) {
            return null;
        } catch (Exception ex) {
            System.out.println("Error in RecordManager.readRMS() :- " + ex);
        }
        return data;
    }

    // Write data to the record store
    private static void writeRecords(String recordName, String[] data) {
        try {
            try {
                // On the first save the store does not exist yet, so this delete fails; that is
                // logged and writing goes on.
                RecordStore.deleteRecordStore(recordName);
            } catch (Exception ex) {
                System.out
                        .println("Error in RecordManager.writeRMS(), while deleteRecordStore :- "
                                        + ex);
            }
            RecordStore recordStore = RecordStore.openRecordStore(recordName,
                    true);
            for (int i = 0; i < data.length; i++) {
                // getBytes here and the String constructor in readRecords both use the platform
                // default encoding, so the same encoding applies on both sides.
                byte[] buf = data[i].getBytes();
                recordStore.addRecord(buf, 0, buf.length);
            }
            recordStore.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Error in RecordManager.writeRMS() :- " + ex);
        }
    }
}
