package com.dortavex.runonlne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FlagStartTest {

    /** flag.mf sets RFWP and leaves IOF out, so this start also covers a descriptor without IOF. */
    @Test
    public void flagReadAsYesIsStoredAndAdControllerLeadsToMainMenu() throws Exception {
        // The descriptor counts only if this is the first start in the JVM, because later starts
        // reuse the MIDlet.
        RunOnLineMidlet midlet = Emulator.start("src/test/resources/flag.mf");
        assertEquals("Yes", DataStore.load("CheckADD"));
        assertEquals("Yes", RunOnLineMidlet.adFlag);
        assertSame(midlet.mainCanvas, RunOnLineMidlet.display.getCurrent());
    }
}
