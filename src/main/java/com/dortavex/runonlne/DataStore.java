package com.dortavex.runonlne;

import javax.microedition.rms.RecordStore;

/**
 * String values kept across launches, one RecordStore per key holding a single record.
 */
public final class DataStore {

    public static void save(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes("UTF-8");
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives "" when nothing is stored under the key.
     */
    public static String load(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            byte[] data = store.enumerateRecords(null, null, false).nextRecord();
            store.closeRecordStore();
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
