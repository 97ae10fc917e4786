package com.dortavex.runonlne;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStoreNotFoundException;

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
        DataInputStream in;
        try {
            in = new DataInputStream(new ByteArrayInputStream(DataStore.loadBytes(STORE_NAME)));
        } catch (RecordStoreNotFoundException e) {
            return;
        }
        // The record must hold as many entries as the arrays. A shorter record throws from readUTF
        // or readLong.
        for (int i = 0; i < canvas.highScores.length; i++) {
            canvas.highScoreNames[i] = in.readUTF();
            canvas.highScoreDetails[i] = in.readUTF();
            canvas.highScores[i] = in.readLong();
        }
    }

    public final void save() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Each entry is written as name, details, score, the same order load reads it in.
        for (int i = 0; i < canvas.highScores.length; i++) {
            // Names and details must not be null, because writeUTF throws on null.
            out.writeUTF(canvas.highScoreNames[i]);
            out.writeUTF(canvas.highScoreDetails[i]);
            out.writeLong(canvas.highScores[i]);
        }
        DataStore.saveBytes(STORE_NAME, bytes.toByteArray());
    }
}
