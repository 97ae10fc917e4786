package com.dortavex.runonlne;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per JVM in MicroEmulator's headless mode, on the system class
 * loader so that tests see the same classes, and waits for the main menu.
 */
public final class Emulator {

    public static synchronized RunOnLineMidlet start(String suiteAttributes) throws InterruptedException {
        // Starts only once per JVM. Later calls ignore suiteAttributes and just wait.
        if (RunOnLineMidlet.midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                "com.dortavex.runonlne.RunOnLineMidlet", "--propertiesjad", suiteAttributes});
        }
        // Waits at most 100 x 100 ms, then returns even if the menu never appeared.
        for (int i = 0; i < 100 && !(RunOnLineMidlet.display.getCurrent() instanceof MainCanvas); i++) {
            Thread.sleep(100);
        }
        return RunOnLineMidlet.midlet;
    }
}
