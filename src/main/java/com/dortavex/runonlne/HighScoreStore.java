package com.dortavex.runonlne;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The five high scores of the main canvas, kept in one record, highest first.
 */
public final class HighScoreStore {

    private static final String STORE_NAME = "HighScores";
    private MainCanvas canvas;

    public HighScoreStore(MainCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Fills the canvas's table from the store; when nothing is stored the table is left as it is.
     */
    public final void load() throws Exception {
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        try {
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.enumerateRecords(null, null, false).nextRecord()));
                for (int i = 0; i < canvas.highScores.length; i++) {
                    canvas.highScoreNames[i] = in.readUTF();
                    canvas.highScoreDetails[i] = in.readUTF();
                    canvas.highScores[i] = in.readLong();
                }
            }
        } finally {
            store.closeRecordStore();
        }
    }

    public final void save() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < canvas.highScores.length; i++) {
            out.writeUTF(canvas.highScoreNames[i]);
            out.writeUTF(canvas.highScoreDetails[i]);
            out.writeLong(canvas.highScores[i]);
        }
        byte[] data = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        try {
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
