/*
 * Draws ten level icons in a two-column grid over the scaled splash image, lets keys or taps move
 * a highlight across them, and starts the chosen level. The number of unlocked levels is kept in
 * DataStore under saveKey as a decimal string. Only that many leading icons show their number and
 * can be chosen. Choosing a level reads its grid through LevelLoader and passes it, with the
 * 1-based level number, to BlockGameCanvas.instance.loadLevel. The grid scrolls by shifting iconY,
 * and onKey decides when to scroll from selectedY, which only paintLevels writes, so key handling
 * relies on an earlier paint.
 */
package com.dortavex.runonlne;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BlockGameCanvas;
import unnamed.ScreenUtil;

public final class LevelSelector {

    private int screenWidth;
    private int screenHeight;
    private Image backgroundImage;
    private Image unlockedIcon;
    private Image lockedIcon;
    /**
     * Levels whose index is below this are unlocked; the constructor always replaces the initial
     * value with the stored one.
     */
    private int unlockedCount = 1;
    private Font font;
    /**
     * Serves as both the left margin and the base spacing unit: 20% of the screen width, the same
     * size the icons are scaled to.
     */
    private int iconX;
    /**
     * Top of the first row; onKey shifts it to scroll the grid and resets it when the selection
     * wraps to the start.
     */
    private int iconY;
    /**
     * Zero-based index of the highlighted icon, from 0 to levelCount - 1.
     */
    private int selectedIndex = 0;
    private int levelCount;
    private static String saveKey = "levelun";
    /**
     * Space above the first row when the grid is unscrolled; with a height of 320 it is 48 pixels.
     */
    private int topMargin;
    /**
     * Top of the highlighted icon as of the last paintLevels call, read by onKey before it moves
     * the selection.
     */
    private int selectedY;
    private String[] levelPaths = {
        "/res/level/level_1.txt",
        "/res/level/level_2.txt",
        "/res/level/level_3.txt",
        "/res/level/level_4.txt",
        "/res/level/level_5.txt",
        "/res/level/level_6.txt",
        "/res/level/level_7.txt",
        "/res/level/level_8.txt",
        "/res/level/level_9.txt",
        "/res/level/level_10.txt"
    };
    /**
     * Zero-based index into levelPaths even though it starts at 1, so the constructor preloads the
     * second path.
     */
    private int currentLevel = 1;
    private int[][] levelData;
    private LevelLoader levelLoader;
    private int rows;
    private int columns;

    public LevelSelector(int width, int height, int rows, int cols, int grid) {
        screenWidth = width;
        screenHeight = height;
        this.rows = rows;
        this.columns = cols;
        levelCount = 10;
        topMargin = (screenHeight * 15) / 100;
        unlockedCount = loadUnlockedLevels();
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        try {
            backgroundImage = Image.createImage("/res/splash/Splash.png");
            backgroundImage = ScreenUtil.scaleImage(backgroundImage, screenWidth, screenHeight);
            unlockedIcon = Image.createImage(("/res/levelSelection/UnlockLevel.png"));
            unlockedIcon = ScreenUtil.scaleImage(unlockedIcon, (screenWidth * 20) / 100, (screenWidth * 20) / 100);
            lockedIcon = Image.createImage("/res/levelSelection/LockedLevel.png");
            lockedIcon = ScreenUtil.scaleImage(lockedIcon, (screenWidth * 20) / 100, (screenWidth * 20) / 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
        iconX = (screenWidth * 20) / 100;
        iconY = topMargin + ((screenWidth * 10) / 100);
        levelLoader = new LevelLoader();
        levelData = levelLoader.load(levelPaths[currentLevel], columns, rows);
    }

    public final void setUnlockedLevels(int levels) {
        // Saved as text, then read back so unlockedCount matches what DataStore now holds.
        DataStore.save(saveKey, levels + "");
        unlockedCount = loadUnlockedLevels();
    }

    private static int loadUnlockedLevels() {
        String data = DataStore.load(saveKey);
        int levels = 1;
        // An empty stored value means nothing has been saved and leaves one level unlocked.
        // Non-numeric text makes parseInt throw NumberFormatException.
        if (data.length() > 0) {
            levels = Integer.parseInt(data);
        }
        return levels;
    }

    public final void paintLevels(Graphics g) {
        g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (MainCanvas.transparentOverlay != null) {
            g.drawImage(MainCanvas.transparentOverlay, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        int levelNumber;
        int y = iconY;
        int x = iconX;
        // Icons alternate between two columns. x starts at iconX and advances by 2 * iconX. After
        // each odd index, x resets and y drops by 1.5 * iconX. With a width of 240, iconX is 48,
        // so the columns sit at x = 48 and x = 144 and the rows are 72 pixels apart.
        for (int i = 0; i < levelCount; i++) {
            levelNumber = i + 1;
            if (i < unlockedCount) {
                g.drawImage(unlockedIcon, x, y, 0);
                g.setColor(0xffffff);
                g.drawString(levelNumber + "", x + unlockedIcon.getWidth() / 2, 
                    y + unlockedIcon.getHeight() / 2 - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawImage(lockedIcon, x, y, 0);
                g.setColor(0xffffff);
            }
            // The highlight is drawn on locked icons too, and its y is recorded for the next key
            // press.
            if (selectedIndex == i) {
                g.setColor(0xff33);
                g.drawRect(x, y, (screenWidth * 20) / 100, (screenWidth * 20) / 100);
                selectedY = y;
            }
            x += iconX * 2;
            if (i % 2 != 0) {
                x = iconX;
                y += iconX + (iconX / 2);
            }
        }
    }

    public final void onKey(int keyCode) {

        // left: previous level
        if (keyCode == -3) {
            // Indices 0 and 1 both wrap to the last level. iconY is then set so that five steps of
            // icon height plus iconX / 2 end at the bottom edge. With icon height 48 and iconX 48
            // the step is 72, so iconY becomes screenHeight - 360.
            if (selectedIndex <= 1) {
                selectedIndex = levelCount - 1;
                iconY = screenHeight - ((unlockedIcon.getHeight() + (iconX / 2)) * levelCount / 2);
            } else {
                selectedIndex--;
                // Scrolls the grid down one row when the highlight sat within one row step of the
                // top before it moved.
                if (selectedY <= unlockedIcon.getHeight() + (iconX / 2)) {
                    iconY += iconX + (iconX / 2);
                }
            }
        // right: next level
        } else if (keyCode == -4) {
            // Wrapping to the first level restores the unscrolled position the constructor
            // computed.
            if (selectedIndex >= levelCount - 1) {
                selectedIndex = 0;
                iconY = topMargin + ((screenWidth * 10) / 100);
            } else {
                selectedIndex++;
                // Scrolls the grid up one row when the highlight sat within two row steps of the
                // bottom.
                if (selectedY >= screenHeight - ((unlockedIcon.getHeight() + (iconX / 2)) * 2)) {
                    iconY -= iconX + (iconX / 2);
                }
            }
        // up: one row back
        } else if (keyCode == -1) {
            if (selectedIndex <= 1) {
                // levelCount - 2 is the left icon of the last row.
                selectedIndex = levelCount - 2;
                iconY = screenHeight - ((unlockedIcon.getHeight() + (iconX / 2)) * levelCount / 2);
            } else {
                selectedIndex -= 2;
                if (selectedY <= unlockedIcon.getHeight() + (iconX / 2)) {
                    iconY += iconX + (iconX / 2);
                }
            }
        // down: one row forward
        } else if (keyCode == -2) {
            // From either icon of the last row, down wraps to index 0.
            if (selectedIndex >= levelCount - 2) {
                selectedIndex = 0;
                iconY = topMargin + ((screenWidth * 10) / 100);
            } else {
                selectedIndex += 2;
                if (selectedY >= screenHeight - ((unlockedIcon.getHeight() + (iconX / 2)) * 2)) {
                    iconY -= iconX + (iconX / 2);
                }
            }
        // select: load the chosen level if unlocked
        } else if (keyCode == -5) {
            // The loop only matches when selectedIndex is below unlockedCount, so the select key
            // does nothing on locked levels.
            for (int i = 0; i < unlockedCount; i++) {
                if (selectedIndex == i) {
                    currentLevel = selectedIndex;
                    levelData = levelLoader.load(levelPaths[currentLevel], columns, rows);
                    BlockGameCanvas.instance.loadLevel(levelData, selectedIndex + 1);
                }
            }
        }
    }

    /**
     * Walks the same layout as paintLevels from the current iconY, but only over unlocked icons,
     * so taps on locked ones do nothing. A hit selects the icon and goes through the same select
     * path as the fire key. The bounds are strict, so the outermost pixels of each icon miss.
     */
    public final void onPointer(int x, int y) {
        int drawx = iconX;
        int drawy = iconY;
        for (int i = 0; i < unlockedCount; i++) {
            if (y > drawy && y < drawy + unlockedIcon.getHeight()) {
                if (x > drawx && x < drawx + unlockedIcon.getWidth()) {
                    selectedIndex = i;
                    onKey(-5);
                }
            }
            drawx += iconX * 2;
            if (i % 2 != 0) {
                drawx = iconX;
                drawy += iconX + (iconX / 2);
            }
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }
}
