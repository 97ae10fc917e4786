/*
 * Starts the application: reads descriptor properties into AppInfo, decides whether ads are on,
 * builds the menu and game canvases and switches the display between them. The ad decision is
 * stored under checkAddKey as flagOnValue and reloaded on each launch. When no such value is
 * stored, a splash is shown while FlagReader is asked. MainCanvas calls back into this class to
 * open links, start the game and quit.
 */
package com.dortavex.runonlne;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdController;
import smapps.MidletCallback;
import unnamed.AppInfo;
import unnamed.BlockGameCanvas;

public class RunOnLineMidlet extends MIDlet implements MidletCallback {

    public static Display display;
    public MainCanvas mainCanvas;
    public static RunOnLineMidlet midlet;
    private String storeUrl = "http://publisher.example/store";
    public static String flagOnValue = "Yes";
    private String checkAddKey = "CheckADD";
    public static String adFlag = "";
    private boolean skipSplash = false;
    private AdController adController;
    BlockGameCanvas gameCanvas;

    public RunOnLineMidlet() {
        display = Display.getDisplay(this);
        try {
            // Errors are ignored. Because SMID is parsed last, a missing or non-numeric value
            // leaves smidNumber unchanged but keeps the fields read before it.
            AppInfo.version = "Version " + this.getAppProperty("MIDlet-Version");
            AppInfo.vendor = this.getAppProperty("MIDlet-Vendor");
            AppInfo.appName = this.getAppProperty("MIDlet-Name");
            AppInfo.smid = this.getAppProperty("SMID");
            AppInfo.stats = this.getAppProperty("STATS");
            AppInfo.iofValue = this.getAppProperty("IOF");
            this.getAppProperty("ZID");
            this.getAppProperty("IA-X-appID");
            this.getAppProperty("WWWD");
            AppInfo.smidNumber = Integer.parseInt(AppInfo.smid);
        } catch (Exception e) {
        }
        RunOnLineMidlet.midlet = this;
        String suiteFlag = "";
        try {
            // An IOF value of "No", in any letter case, turns ads on and persists that.
            if ("No".equalsIgnoreCase(AppInfo.iofValue)) {
                adFlag = flagOnValue;
                DataStore.save(checkAddKey, flagOnValue);
            }

            // adFlag is reloaded from DataStore on every launch. Only a stored "Yes" skips the
            // flag read.
            if ((adFlag = DataStore.load(checkAddKey)).equalsIgnoreCase(flagOnValue)) {
                mainCanvas = new MainCanvas();
                initGameCanvas();
                startAdvertisement();
            } else {
                // Shown first so something is on screen during the flag lookup; it is marked ready
                // only once both canvases exist.
                SplashCanvas splash = new SplashCanvas(this, false);
                display.setCurrent(splash);
                try {
                    suiteFlag = FlagReader.getInstance().readFlag();
                } catch (Exception e) {
                }

                // A failed or null readFlag counts as ads off.
                if (suiteFlag == null) {
                    suiteFlag = "";
                }

                if (suiteFlag.equalsIgnoreCase(flagOnValue)) {
                    // Records that ads were turned on during this launch, which changes the branch
                    // startMainApp takes.
                    skipSplash = true;
                    adFlag = flagOnValue;
                    DataStore.save(checkAddKey, flagOnValue);
                    mainCanvas = new MainCanvas();
                    initGameCanvas();
                    startAdvertisement();
                } else {
                    mainCanvas = new MainCanvas();
                    initGameCanvas();
                    splash.ready = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public void startApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // notifyDestroyed tells the platform the MIDlet has entered the destroyed state.
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    private void initGameCanvas() {

        gameCanvas = new BlockGameCanvas();
    }

    public void iOpenUrl(String url) {
        System.out.println("iOpenUrl " + url);
        // Empty links and any not starting with "http" are replaced by the store link;
        // platformRequest failures are ignored.
        if (url.length() == 0 || !url.startsWith("http")) {
            url = storeUrl;
        }
        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception e) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {

        // The intro state is set before the canvas becomes current, so it is what the canvas shows
        // first.
        gameCanvas.setIntroState();
        display.setCurrent(gameCanvas);

    }

    public void midpStop() {
        // Without ads the app ends at once; with ads, a new AdController is created and its stop
        // method is called instead.
        if (!adFlag.equalsIgnoreCase(flagOnValue)) {
            destroyApp(true);
        } else {
            adController = new AdController(this, AppInfo.smidNumber, AppInfo.stats, this);
            adController.stop();
        }
    }

    private void startAdvertisement() {
        adController = new AdController(this, AppInfo.smidNumber, AppInfo.stats, this);
        adController.start();
    }

    public void startMainApp() {
        // The condition is true when ads are off or were turned on during this launch.
        if (!(adFlag.equalsIgnoreCase(flagOnValue) && !skipSplash)) {
            SplashCanvas splash2 = new SplashCanvas(this, true);
            display.setCurrent(splash2);
        } else {
            SplashCanvas splash1 = new SplashCanvas(this, true);
            display.setCurrent(splash1);
        }
    }

    public void ExisMainApp() {
        destroyApp(true);
    }
}
