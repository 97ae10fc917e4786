/*
 * Runs the main menu and its sub-screens on one full-screen canvas, with screenState choosing what
 * paint draws: 1 the icon menu, 2 the gameplay tip and 3 the disclaimer (both in helpPanel), 4 the
 * high-score table and 5 the about screen with a privacy link. Every screen change happens in
 * keyPressed. pointerPressed and pointerDragged turn touches into the same key codes. Each key
 * also reaches the UiKit bars, which share keyboard focus with the menu through setFocus. paint
 * writes privacyLinkY for the pointer handler to read, and LevelSelector also draws the static
 * transparentOverlay.
 */
package com.dortavex.runonlne;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdEventListener;
import smapps.UiKit;
import unnamed.AppInfo;
import unnamed.ScreenUtil;

public final class MainCanvas extends Canvas implements AdEventListener {

    /**
     * Font for the score table; its height also sets the line spacing on the about screen.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static boolean adsLoaded = false;
    /**
     * Parallel arrays indexed by menu item, in the order keyPressed dispatches them: 0 play, 1
     * help, 2 scores, 3 disclaimer, 4 about, 5 exit.
     */
    private Image[] menuIcons = new Image[6];
    private Image[] menuIconsSelected = new Image[6];
    private Image splashImage;
    private Image privacyImage;
    private Image privacyImageSelected;
    /**
     * Translucent full-screen layer built once in the constructor and also drawn by LevelSelector.
     * It stays null if an earlier image load fails.
     */
    public static Image transparentOverlay;
    private static Image backImage;
    private int menuTop = 0; // menus top value
    private int canvasWidth; // canvasWidth value
    private int canvasHeight; // canvas height value
    /**
     * Replaced in the constructor by 2% of the canvas height.
     */
    private int menuGap = 5; // menu icon gap
    private UiKit uiKit; // ui kit
    private int topBarHeight; // top bar ui height
    private int bottomBarHeight; // bottom bar ui height
    private TextPanel helpPanel; // help panel
    /**
     * True while the privacy link on the about screen holds keyboard focus instead of the UI kit.
     */
    private boolean linkFocused = false;
    private int menuIndex = 0; // menu index
    /**
     * 1 menu, 2 tip, 3 disclaimer, 4 scores, 5 about; the canvas starts on the menu.
     */
    private int screenState = 1;
    /*High score*/
    public String[] highScoreNames = new String[5]; // high score names store
    public String[] highScoreDetails = new String[5]; // high score details store
    public long[] highScores = new long[5]; // high scores store
    private HighScoreStore scoreStore; // high score record store
    private int menuItemWidth = 0; // half the menu icon width
    /**
     * Top of the privacy link image. paint writes it on the about screen and pointerPressed reads
     * it, so it holds the last painted position.
     */
    private int privacyLinkY = 0;
    /**
     * Only set on press, so drags are compared against the press point rather than the previous
     * drag point.
     */
    private int lastPointerY = 0; // last pointer pressed y
    private int dragCount = 0;

    public MainCanvas() {
        // Switching to full screen before reading the size makes width and height the full-screen
        // values that all the layout below derives from.
        setFullScreenMode(true);
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        // ui init
        uiKit = UiKit.create(RunOnLineMidlet.midlet, canvasWidth, canvasHeight, this, this, RunOnLineMidlet.adFlag);
        helpPanel = new TextPanel();
        uiKit.setColor(0xffffff);
        // calculate the heights of the menu images
        int selectedIconHeight = ScreenUtil.percentOf(canvasHeight, 10);
        // Unselected icons are 9% of the height and 65% of the width, and selected ones are 10%
        // and 80%, so the highlighted item draws larger.
        int iconHeight = ScreenUtil.percentOf(canvasHeight, 9);

        try {
            // store the menu icons
            menuIcons[0] = Image.createImage("/res/menu/play.png");
            menuIcons[1] = Image.createImage("/res/menu/Help.png");
            menuIcons[2] = Image.createImage("/res/menu/Score.png");
            menuIcons[3] = Image.createImage("/res/menu/Disclamer.png");
            menuIcons[4] = Image.createImage("/res/menu/About.png");
            menuIcons[5] = Image.createImage("/res/menu/Exit.png");
            // store the menu selected icons
            menuIconsSelected[0] = Image.createImage("/res/menu/5.png");
            menuIconsSelected[1] = Image.createImage("/res/menu/4.png");
            menuIconsSelected[2] = Image.createImage("/res/menu/6.png");
            menuIconsSelected[3] = Image.createImage("/res/menu/2.png");
            menuIconsSelected[4] = Image.createImage("/res/menu/1.png");
            menuIconsSelected[5] = Image.createImage("/res/menu/3.png");
            // store the splash
            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = ScreenUtil.scaleImage(splashImage, canvasWidth, canvasHeight);
            // store the back image
            backImage = Image.createImage("/res/game/back.png");
            int backImageWidth = ScreenUtil.percentOf(canvasWidth, 30);
            int backImageHeight = ScreenUtil.percentOf(canvasHeight, 15);
            backImage = ScreenUtil.scaleImage(backImage, backImageWidth, backImageHeight);
            transparentOverlay = createTransparentImage();
            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyImageSelected = Image.createImage("/res/menu/privacyPolicy_sel.png");
            for (int i = 0; i < menuIcons.length; i++) {
                // scale the menu height and width
                menuIcons[i] = ScreenUtil.scaleImage(menuIcons[i], ScreenUtil.percentOf(canvasWidth, 65), iconHeight);
                menuIconsSelected[i] = ScreenUtil.scaleImage(menuIconsSelected[i], ScreenUtil.percentOf(canvasWidth, 80), selectedIconHeight);
            }
            // Taps count within half the scaled selected play icon's width of the centre.
            menuItemWidth = menuIconsSelected[0].getWidth() / 2;
        } catch (Exception e) {
        }
        // If an image above failed to load, the later ones stay null and menuItemWidth stays 0, in
        // which case findMenuItemAt matches no tap.
        topBarHeight = uiKit.getTopHeight();
        bottomBarHeight = uiKit.getBottomHeight();
        // menu gap according to screen height
        menuGap = ScreenUtil.percentOf(canvasHeight, 2);
        // content height
        int contentHeight = canvasHeight - (topBarHeight + bottomBarHeight);
        // set the screen for help
        helpPanel.setSize(ScreenUtil.percentOf(canvasWidth, 96), contentHeight - 10);
        helpPanel.setPosition(ScreenUtil.percentOf(canvasWidth, 2), topBarHeight + 6);
        // Rows are spaced by the selected icon height plus menuGap, whether or not they are
        // selected. Example: an icon height of 32 and a gap of 6 give 228 for six rows. With 240
        // pixels of content and a 40-pixel top bar, the menu starts at 40 + 6 = 46. When the rows
        // don't fit, the menu starts right under the top bar.
        int totalHeight = (selectedIconHeight + menuGap) * menuIcons.length;
        if (contentHeight > totalHeight) {
            menuTop = (contentHeight - totalHeight) / 2;
            menuTop = topBarHeight + menuTop;
        }else{
            menuTop = topBarHeight;
        }
        // Fills the score arrays with placeholders so the table can be painted before any scores
        // are loaded.
        resetHighScores();

    }

    /**
     * reset the high score array
     */
    private void resetHighScores() {
        for (int i = 0; i < 5; i++) {
            highScoreNames[i] = "***";
            highScoreDetails[i] = "***";
            highScores[i] = 0;
        }
    }
    /**
     * paint the screen
     * @param g
     */

    protected final void paint(Graphics g) {
        // Painting order: white fill, splash, translucent overlay, the screen's own content, the
        // UI kit, then the back image on top.
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        if (transparentOverlay != null) {
            g.drawImage(transparentOverlay, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (screenState == 1) {
            int menuY = menuTop;
            for (int i = 0; i < menuIcons.length; i++) {
                if (i == menuIndex) {
                    g.drawImage(menuIconsSelected[i], canvasWidth / 2, menuY, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(menuIcons[i], canvasWidth / 2, menuY, Graphics.HCENTER | Graphics.TOP);
                }
                // Every row advances by the selected icon height so the layout stays put as the
                // highlight moves; findMenuItemAt uses the same step.
                menuY += menuIconsSelected[0].getHeight() + menuGap;
            }
        } else if (screenState == 2) {
            helpPanel.paint(g);
            // Restores the full-canvas clip so the UI kit and back image drawn afterwards are not
            // cut to the panel.
            g.setClip(0, 0, canvasWidth, canvasHeight);
        } else if (screenState == 3) {
            helpPanel.paint(g);
            g.setClip(0, 0, canvasWidth, canvasHeight);
        } else if (screenState == 4) {
            int sx = 5;
            int sy = topBarHeight + 10;
            g.setFont(font);
            g.setColor(0xffffff);
            // name
            g.drawString("Name", sx, sy, 0);
            // score
            g.drawString("Score", canvasWidth - 5, sy, Graphics.RIGHT | Graphics.TOP);
            sy += font.getHeight() + 10;
            for (int i = 0; i < 5; i++) {
                String name = "";
                // calculate the name
                if (highScoreNames[i].length() >= 15) {
                    // Names of 15 or more characters are cut to their first 12 characters plus
                    // "...".
                    name = highScoreNames[i].substring(0, 12);
                    name = name.concat("...");
                } else {
                    name = highScoreNames[i];
                }
                if (highScoreDetails[i].length() >= 15) {
                    highScoreDetails[i].substring(0, 12).concat("...");
                }
                g.drawString(name, sx, sy, 0);
                g.drawString(highScores[i] + "", canvasWidth - 5, sy, Graphics.RIGHT | Graphics.TOP);
                sy += font.getHeight() + menuGap;
            }
        } else if (screenState == 5) {
            // if privacy imge not null
            int y1;
            if (privacyImage != null) {
                // Places four text lines and the link so the block sits above the vertical centre.
                // With a height of 320, a link image 30 high and a font height of 14, y1 is 160 -
                // 58 = 102 and the link goes at 102 + 4 * 19 = 178.
                y1 = (canvasHeight / 2) - (privacyImage.getHeight() + (font.getHeight() << 1));
                g.drawString(AppInfo.appName, canvasWidth / 2, y1, Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppInfo.version, canvasWidth / 2, y1 + font.getHeight() + 5,
                    Graphics.HCENTER | Graphics.TOP);
                g.drawString("Developed By", canvasWidth / 2, y1 + 2 * (font.getHeight() + 5),
                    Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppInfo.vendor, canvasWidth / 2, y1 + 3 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                privacyLinkY = y1 + 4 * (font.getHeight() + 5);
                if (linkFocused) {
                    g.drawImage(privacyImageSelected, canvasWidth / 2, (y1 + 4 * (font.getHeight() + 5)), Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(privacyImage, canvasWidth / 2, (y1 + 4 * (font.getHeight() + 5)), Graphics.HCENTER | Graphics.TOP);
                }
            } else {
                // name
                y1 = (canvasHeight / 2) - (font.getHeight() << 1);
                g.drawString(AppInfo.appName, canvasWidth / 2, y1, Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppInfo.version, canvasWidth / 2, y1 + font.getHeight() + 5,
                    Graphics.HCENTER | Graphics.TOP);
                g.drawString("Developed By", canvasWidth / 2, y1 + 2 * (font.getHeight() + 5),
                    Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppInfo.vendor, canvasWidth / 2, y1 + 3 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
            }
            g.setClip(0, 0, canvasWidth, canvasHeight);
        }
        // paint ui kit
        uiKit.paint(g, 0, 0);
        if (screenState != 1) {
            // Drawn on every screen except the menu; pointerPressed treats taps on this corner as
            // back.
            g.drawImage(backImage, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    private Image createTransparentImage() {
        int[] rgb = new int[canvasWidth * canvasHeight];
        int n = rgb.length;
        while (n-- != 0) {
            // One translucent ARGB value fills every pixel; passing true to createRGBImage keeps
            // its alpha.
            rgb[n] = 0x550000FF;
        }
        return Image.createRGBImage(rgb, canvasWidth, canvasHeight, true);
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // -7 returns any sub-screen to the menu.
            case -7:
                if (screenState != 1) {
                    screenState = 1;
                }
                break;
            // Fire acts on the menu only when uiKit.getFocus() returns -1; otherwise the press
            // reaches only the UI kit call after the switch.
            case -5:
                // press of fire key
                if (screenState == 1 && uiKit.getFocus() == -1) {
                    if (menuIndex == 0) {
                        RunOnLineMidlet.midlet.callGameCanvas();

                    } else if (menuIndex == 1) {
                        helpPanel.setText(GameTexts.gameTip);
                        screenState = 2;
                    } else if (menuIndex == 2) {
                        try {
                            // Load errors are swallowed, and the table then shows whatever the
                            // arrays hold, at first the placeholders.
                            scoreStore = new HighScoreStore(this);
                            scoreStore.load();
                        } catch (Exception e) {
                        }
                        screenState = 4;
                    } else if (menuIndex == 3) {
                        helpPanel.setText(GameTexts.disclaimerText);
                        screenState = 3;
                    } else if (menuIndex == 4) {
                        // The about screen always opens with the link unfocused.
                        linkFocused = false;
                        screenState = 5;

                    } else if (menuIndex == 5) {
                        RunOnLineMidlet.midlet.midpStop();
                    }
                } else if (screenState == 5 && linkFocused) {
                    RunOnLineMidlet.midlet.iOpenUrl(GameTexts.privacyUrl);
                }
                break;
            case -2:
                // downward key
                if (screenState == 1) {
                    // Moving past the last item calls setFocus(false, true) and moving past the
                    // first calls setFocus(true, false), while moves within the menu call
                    // setFocus(false, false).
                    if (menuIndex < menuIcons.length - 1) {
                        ++menuIndex;
                        uiKit.setFocus(false, false);
                    } else {
                        uiKit.setFocus(false, true);
                    }
                } else if (screenState == 2 || screenState == 3) {
                    helpPanel.scrollDown();
                    uiKit.setFocus(false, true);
                } else if (screenState == 4) {
                    uiKit.setFocus(false, true);
                } else if (screenState == 5) {
                    // On the about screen, up and down both toggle focus between the link and the
                    // UI kit.
                    if (linkFocused) {
                        linkFocused = false;
                        uiKit.setFocus(false, true);
                    } else {
                        linkFocused = true;
                        uiKit.setFocus(false, false);
                    }
                }
                break;
            case -1:
                // upward key
                if (screenState == 1) {
                    if (menuIndex > 0) {
                        --menuIndex;
                        uiKit.setFocus(false, false);
                    } else {
                        uiKit.setFocus(true, false);
                    }
                } else if (screenState == 2 || screenState == 3) {
                    helpPanel.scrollUp();
                    uiKit.setFocus(true, false);
                } else if (screenState == 4) {
                    uiKit.setFocus(true, false);
                } else if (screenState == 5) {
                    if (linkFocused) {
                        linkFocused = false;
                        uiKit.setFocus(true, false);
                    } else {
                        linkFocused = true;
                        uiKit.setFocus(false, false);
                    }
                }
                break;
        }
        // pass the key to the ui kit
        uiKit.keyPressed(keyCode);
        // By this point every key has reached the UI kit, including those acted on above.
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        lastPointerY = y; //set the y
        dragCount = 0; // set the drag count to zero
        if (screenState == 1) {
            int index;
            if ((index = findMenuItemAt(x, y)) != -1) {
                uiKit.setFocus(false, false);
                // The first tap highlights an item and a second tap on the same item activates it,
                // as the fire key would.
                if (menuIndex == index) {
                    keyPressed(-5);
                }
                menuIndex = index;
            }
            repaint();
        } else {
            // The bottom-right area covered by backImage acts as back; returning here keeps the
            // tap from reaching the UI kit.
            if (x > canvasWidth - backImage.getWidth() && y > canvasHeight - backImage.getHeight()) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                repaint();
                return;
            }
        }
        if (screenState == 5) {
            if (privacyImage != null) {
                // Hit-tests the link image, centred horizontally at privacyLinkY, as it was last
                // painted.
                if (x > canvasWidth / 2 - privacyImage.getWidth() / 2
                    && x < canvasWidth / 2 + privacyImage.getWidth() / 2) {
                    if (y > privacyLinkY && y < privacyLinkY + privacyImage.getHeight()) {
                        RunOnLineMidlet.midlet.iOpenUrl(GameTexts.privacyUrl);
                    }
                }
            }
        }
        uiKit.pointerPressed(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        ++dragCount;
        // Every fourth drag event becomes one key press: up if the pointer is above where it was
        // pressed, otherwise down. Pressing at y = 200 and being at y = 170 by the fourth event
        // sends -1, which scrolls the help text up.
        if (dragCount % 4 == 0) {
            if (lastPointerY > y) {
                keyPressed(-1);
            } else {
                keyPressed(-2);
            }
        }
    }

    private int findMenuItemAt(int x, int y) {
        try {
            int currentY = menuTop;
            for (byte i = 0; i < menuIcons.length; ++i) {
                // Matches within menuItemWidth of the centre horizontally and strictly inside a
                // row's height vertically. Taps in the gap between rows or outside the menu return
                // -1, as does any exception.
                if ((x > (canvasWidth / 2) - menuItemWidth) && x < ((canvasWidth / 2) + menuItemWidth)) {
                    if ((y > currentY) && (y < (currentY + menuIconsSelected[i].getHeight()))) {
                        return i;
                    }
                }
                currentY += menuIconsSelected[i].getHeight() + menuGap;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public final void onAdvertisementCallBack(int state) {
        System.out.println("advertisementsCallBack mainCanvas");
        // Forwards the ad event to the midlet's game canvas.
        RunOnLineMidlet.midlet.gameCanvas.onAdEvent(state);
    }
}
