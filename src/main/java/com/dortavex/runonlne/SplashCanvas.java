package com.dortavex.runonlne;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ScreenUtil;

/**
 * Splash screen, repainted by RepaintTask. Once ready is set and the splash has shown for
 * MIN_FRAMES ticks, it stops its timer and hands over to the main menu.
 */
public final class SplashCanvas extends Canvas {

    private static final int PERIOD = 50;
    private static final int MIN_FRAMES = 30;
    public boolean ready;
    private RunOnLineMidlet midlet;
    private Timer timer;
    private int frames;

    public SplashCanvas(RunOnLineMidlet midlet, boolean ready) {
        // Set first, so getWidth and getHeight below give the full-screen size.
        setFullScreenMode(true);
        this.midlet = midlet;
        this.ready = ready;
        try {
            GameAssets.background = ScreenUtil.scaleImage(Image.createImage("/res/splash/Splash.png"), getWidth(), getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = new Timer();
        // A repaint every 50 ms. With MIN_FRAMES 30, the splash lasts at least about 1.5 s.
        timer.schedule(new RepaintTask(this), PERIOD, PERIOD);
    }

    protected final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (GameAssets.background != null) {
            g.drawImage(GameAssets.background, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        // Counts paints, not timer ticks. The count keeps growing while ready is false.
        if (++frames >= MIN_FRAMES && ready) {
            // Stopped before the hand-over so the timer no longer repaints this canvas.
            timer.cancel();
            midlet.callMainCanvas();
        }
    }
}
