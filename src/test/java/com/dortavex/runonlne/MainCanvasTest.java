/*
 * Drives the started menu canvas by key presses and checks its screens: text screens by counting
 * white pixels in an off-screen 240 by 320 frame, the Scores screen by the table arrays it loads,
 * and the About link by captured console output. All tests share the one emulator, so each test
 * first presses -7 to come back to the menu from whatever screen the last test opened.
 */
package com.dortavex.runonlne;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MainCanvasTest {

    private MainCanvas menu;

    @Before
    public void backToMenu() throws Exception {
        menu = Emulator.start("src/main/jad/suite.mf").mainCanvas;
        menu.keyPressed(-7);
    }

    /** Counts white pixels: the text colour, which the menu screen itself does not use. */
    private int whitePixels() {
        Image frame = Image.createImage(240, 320);
        menu.paint(frame.getGraphics());
        int[] pixels = new int[240 * 320];
        frame.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Masks off alpha so that only the colour is compared.
            if ((pixels[i] & 0xffffff) == 0xffffff) {
                count++;
            }
        }
        return count;
    }

    private void open(int index) {
        // The six -1 presses bring the selection to the same entry whatever was selected before,
        // so index counts the -2 presses from there.
        for (int i = 0; i < 6; i++) {
            menu.keyPressed(-1);
        }
        for (int i = 0; i < index; i++) {
            menu.keyPressed(-2);
        }
        menu.keyPressed(-5);
    }

    @Test
    public void helpAndDisclaimerShowTheirTextAndBackReturnsToMenu() {
        assertEquals(0, whitePixels());
        open(1);
        int helpText = whitePixels();
        assertTrue(helpText > 0);
        menu.keyPressed(-7);
        assertEquals(0, whitePixels());
        open(3);
        assertTrue(whitePixels() > helpText);
    }

    @Test
    public void scoresShowPlaceholdersThenStoredEntries() throws Exception {
        open(2);
        assertArrayEquals(new String[] {"***", "***", "***", "***", "***"}, menu.highScoreNames);
        assertArrayEquals(new long[5], menu.highScores);

        menu.highScoreNames[0] = "Ann";
        menu.highScores[0] = 300;
        new HighScoreStore(menu).save();
        // Clearing the in-memory entry means the checks after reopening pass only if the Scores
        // screen reads the store again.
        menu.highScoreNames[0] = "***";
        menu.highScores[0] = 0;
        menu.keyPressed(-7);
        open(2);
        assertEquals("Ann", menu.highScoreNames[0]);
        assertEquals(300, menu.highScores[0]);
    }

    @Test
    public void aboutLinkOpensPrivacyUrl() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is redirected only for the key presses and restored in finally, even if they
        // throw.
        System.setOut(new PrintStream(printed, true));
        try {
            open(4);
            menu.keyPressed(-2);
            menu.keyPressed(-5);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("iOpenUrl " + GameTexts.privacyUrl));
    }
}
