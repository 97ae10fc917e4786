package com.dortavex.runonlne;

import javax.microedition.rms.RecordStore;

/**
 * Values kept across launches, one RecordStore per key holding a single record.
 */
public final class DataStore {

    public static void save(String key, String value) {
        try {
            saveBytes(key, value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives "" when nothing is stored under the key.
     */
    public static String load(String key) {
        try {
            return new String(loadBytes(key), "UTF-8");
        } catch (Exception e) {
            // Any failure gives "", not only a missing store.
            return "";
        }
    }

    static void saveBytes(String key, byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore(key, true);
        try {
            // Each key's store holds one record, so the first save adds it and every later save
            // overwrites that record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                // setRecord needs an existing id, so the id is taken from the store rather than
                // assumed.
                store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
            }
        } finally {
            // Closed even when the write fails, so every open is matched by a close.
            store.closeRecordStore();
        }
    }

    /**
     * Throws RecordStoreNotFoundException when nothing is stored under the key.
     */
    static byte[] loadBytes(String key) throws Exception {
        RecordStore store = RecordStore.openRecordStore(key, false);
        try {
            return store.enumerateRecords(null, null, false).nextRecord();
        } finally {
            store.closeRecordStore();
        }
    }
}
