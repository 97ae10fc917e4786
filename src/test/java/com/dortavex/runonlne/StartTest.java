/*
 * Checks that a launch from suite.mf ends on the main menu with an empty ad flag and the suite
 * attributes copied into AppInfo.
 */
package com.dortavex.runonlne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.AppInfo;

public class StartTest {

    @Test
    public void launchWithoutFlagShowsSplashThenMainMenu() throws Exception {
        RunOnLineMidlet midlet = Emulator.start("src/main/jad/suite.mf");
        assertSame(midlet.mainCanvas, RunOnLineMidlet.display.getCurrent());
        assertEquals("", RunOnLineMidlet.adFlag);
        assertEquals("Block Tower", AppInfo.appName);
        assertEquals("Version 1.0.0", AppInfo.version);
    }

    @Test
    public void unknownKeyLoadsEmpty() {
        // loadBytes throws for the missing store, and load turns that into "".
        assertEquals("", DataStore.load("no-such-key"));
    }
}
