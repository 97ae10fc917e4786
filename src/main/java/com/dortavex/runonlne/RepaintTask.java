/*
 * A TimerTask that repaints the given SplashCanvas each time its timer fires.
 */
package com.dortavex.runonlne;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas screen;

    public RepaintTask(SplashCanvas screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.repaint();
    }
}
