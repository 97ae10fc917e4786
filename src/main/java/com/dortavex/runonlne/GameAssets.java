package com.dortavex.runonlne;

import javax.microedition.lcdui.Image;

/**
 * Assets shared with the game canvas. background is the splash scaled to the screen; with
 * imageButtons the game draws its buttons as images rather than as text.
 */
public final class GameAssets {

    /**
     * Null until SplashCanvas loads it, and it stays null if that load fails.
     */
    public static Image background;
    public static boolean imageButtons = true;
}
