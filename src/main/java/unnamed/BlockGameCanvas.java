/*
 * Runs a block-stacking game on a full-screen MIDP canvas whose paint method both draws and
 * advances play, switching on the integer state among the help screen (7), the level selector (8),
 * play (0), a timed or paused overlay (4), a full-screen ad (5), game over (3) and the win screen
 * (6). During play a magnet swings from the top carrying the current block until the -5 key or a
 * tap sets dropPending; the block then falls until it lands on the previous block (targetSprite)
 * or passes the bottom ad bar. Landings add score and count toward the level target, while misses
 * set lifeLost and move to the overlay. The overlay leads to the ad state, and onAdEvent, called
 * when the ad finishes or cannot be shown, applies the pending outcome: next level, lost life,
 * resume or game over. Taps are translated into the same key codes that keyPressed handles, and
 * the game-over and win screens open a name form whose commands submit the score.
 */
package unnamed;

import com.dortavex.runonlne.GameAssets;
import com.dortavex.runonlne.GameTexts;
import com.dortavex.runonlne.LevelLoader;
import com.dortavex.runonlne.LevelSelector;
import com.dortavex.runonlne.RunOnLineMidlet;
import com.dortavex.runonlne.ScoreSubmitter;
import com.dortavex.runonlne.TextPanel;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import smapps.AdListener;
import smapps.AdManager;

/**
 * The constructor stores this object in the static instance field and the screen size in static
 * fields, so each new construction overwrites all three.
 */
public final class BlockGameCanvas
    extends Canvas
    implements CommandListener, GameConstants, AdListener {

    public static BlockGameCanvas instance;
    /**
     * Direction values shared by swingDirection, which steers the magnet, and shiftDirection,
     * which steers the sway of the landed blocks.
     */
    private final int MOVING_LEFT = 1;
    private final int MOVING_RIGHT = 0;
    private Timer timer;
    private Board board;
    /**
     * levelData is allocated as rows by cols (346 by 6), and the same pair is passed to
     * LevelSelector, Board and LevelLoader.load.
     */
    private int cols = 6;
    private int rows = 346;
    /**
     * Period in milliseconds of the repeating GameTimerTask scheduled once in the constructor.
     */
    private int timerPeriod = 20;
    private LevelLoader levelLoader;
    private Image opLifeDownImage;
    private int shakeCounter;
    /**
     * x of the block that last landed; the landed blocks sway within one sixth of their width on
     * either side of it.
     */
    private int stackX;

    private int[][] levelData;
    private int shiftDirection;
    /**
     * Counts paint calls since a shake began; the downward scroll of the stack stops when it
     * reaches a block's height.
     */
    private int shakeTicks;
    /**
     * Once this reaches 2 during play, every later landing starts a shake and removes the base
     * sprite.
     */
    private int stateTicks;
    /**
     * Blocks landed in the current level; after each landing it is compared with the target 5 *
     * (level + 1).
     */
    private int levelBlockCount;
    private Image addOnPauseImage;

    private Image gameOverImage;
    private Image levelImage;
    private static int screenWidth;
    private static int screenHeight;
    private Font font;
    private Image submitScoreImage;
    private Image backImage;
    private Image mainMenuImage;

    /**
     * Play ends only when lives drops below zero, so a game allows four misses: 3, 2, 1, 0, then
     * -1 leads to game over.
     */
    private int lives = 3;
    private int score = 0;
    /**
     * Selects what paint draws and how input is handled; it starts at 7, the help screen.
     */
    private int state = 7;
    private TextPanel helpPanel;
    private LevelSelector levelSelector;
    private int magnetX;
    private int magnetY;
    private int blockX[];
    private int blockY[];
    private int swingDirection = MOVING_RIGHT;
    /**
     * 1 while the current block falls free of the magnet, 0 while it hangs from it and follows the
     * swing.
     */
    private int dropPending;
    private int maxBlocks = 10;
    /**
     * Slot index, in blocks, blockX and blockY, of the block on the magnet or falling.
     */
    private int currentBlock;
    /**
     * Fixed pool of ten slots: spawnBlock fills the first null slot, and slots are freed when a
     * block misses or scrolls below the bottom ad bar.
     */
    private Block blocks[] = new Block[maxBlocks];
    private Sprite baseSprite;
    /**
     * Sprite of the current block; it is the one tested for collision while it falls.
     */
    private Sprite movingSprite;
    /**
     * What the falling block must land on: the base first, then each block that has landed.
     */
    private Sprite targetSprite;

    private int level = 1;
    private Image pausedImage;
    private Image resumeImage;
    private boolean shaking;
    private boolean shiftingBlocks;
    private int maxPopups = 1;
    /**
     * A single popup slot, so a new score popup is added only after the previous one has been
     * freed in paint.
     */
    private ScorePopup popups[] = new ScorePopup[maxPopups];
    private Image winImage;
    /**
     * Indexed by level - 1 when the next level is loaded after a clear.
     */
    private String levelPaths[] = {
        "/res/level/level_1.txt",
        "/res/level/level_2.txt",
        "/res/level/level_3.txt",
        "/res/level/level_4.txt",
        "/res/level/level_5.txt",
        "/res/level/level_6.txt",
        "/res/level/level_7.txt",
        "/res/level/level_8.txt",
        "/res/level/level_9.txt",
        "/res/level/level_10.txt",};
    private boolean levelCleared;
    private boolean lifeLost;
    /**
     * false means paused; state 4 then keeps its overlay on screen until the player resumes.
     */
    public boolean running = true;
    private int topBarHeight;
    private Image skipImage;
    private Image magnetImage;
    private Image baseImage;

    private Form nameForm;
    private TextField nameField;
    private Command okCommand;
    private Command cancelCommand;
    /**
     * Score copied before resetGame zeroes it, so the name form submits the finished game's score.
     */
    private int pendingScore;

    /**
     * Loads and scales the images to shares of the screen size, spawns the first block and starts
     * the timer, then builds the ad manager and fits the help panel between its bars.
     */
    public BlockGameCanvas() {

        try {
            setFullScreenMode(true);
            instance = this;
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            screenWidth = getWidth();
            screenHeight = getHeight();
            magnetX = 0;
            // The magnet starts at the left edge, one sixth of the way down the screen.
            magnetY = screenHeight / 6;

            blockX = new int[maxBlocks];
            blockY = new int[maxBlocks];
            levelData = new int[rows][cols];
            helpPanel = new TextPanel();
            levelSelector = new LevelSelector(screenWidth, screenHeight, rows, cols, 10);
            levelLoader = new LevelLoader();

            levelImage = Image.createImage("/res/game/LEVEL.png");
            levelImage = ScreenUtil.scaleImage(levelImage, ScreenUtil.percentOf(screenWidth, 70), ScreenUtil.percentOf(screenHeight, 20));

            gameOverImage = Image.createImage("/res/game/gameover.png");
            gameOverImage = ScreenUtil.scaleImage(gameOverImage, ScreenUtil.percentOf(screenWidth, 60), ScreenUtil.percentOf(screenHeight, 17));

            submitScoreImage = Image.createImage("/res/game/unsub.png");
            submitScoreImage = ScreenUtil.scaleImage(submitScoreImage, ScreenUtil.percentOf(screenWidth, 33), ScreenUtil.percentOf(screenHeight, 12));

            backImage = Image.createImage("/res/game/back.png");
            backImage = ScreenUtil.scaleImage(backImage, ScreenUtil.percentOf(screenWidth, 33), ScreenUtil.percentOf(screenHeight, 12));

            mainMenuImage = Image.createImage("/res/game/Mainmenu.png");
            mainMenuImage = ScreenUtil.scaleImage(mainMenuImage, ScreenUtil.percentOf(screenWidth, 25), ScreenUtil.percentOf(screenHeight, 10));

            opLifeDownImage = Image.createImage("/res/game/OpplifeDown.png");
            opLifeDownImage = ScreenUtil.scaleImage(opLifeDownImage, ScreenUtil.percentOf(screenWidth, 83), ScreenUtil.percentOf(screenHeight, 18));

            pausedImage = Image.createImage("/res/game/paused.png");
            pausedImage = ScreenUtil.scaleImage(pausedImage, ScreenUtil.percentOf(screenWidth, 33), ScreenUtil.percentOf(screenHeight, 12));

            resumeImage = Image.createImage("/res/game/resume.png");
            resumeImage = ScreenUtil.scaleImage(resumeImage, ScreenUtil.percentOf(screenWidth, 33), ScreenUtil.percentOf(screenHeight, 12));

            winImage = Image.createImage("/res/game/win.png");
            winImage = ScreenUtil.scaleImage(winImage, ScreenUtil.percentOf(screenWidth, 33), ScreenUtil.percentOf(screenHeight, 12));

            skipImage = Image.createImage("/res/game/skip.png");
            skipImage = ScreenUtil.scaleImage(skipImage, ScreenUtil.percentOf(screenWidth, 33), ScreenUtil.percentOf(screenHeight, 12));

            magnetImage = Image.createImage("/res/game/magnet.png");
            // The magnet is scaled to half the height used for the button images.
            magnetImage = ScreenUtil.scaleImage(magnetImage, ScreenUtil.percentOf(screenWidth, 12), ScreenUtil.percentOf(screenHeight, 12) / 2);

            baseImage = Image.createImage("/res/game/Base.png");
            baseImage = ScreenUtil.scaleImage(baseImage, ScreenUtil.percentOf(screenWidth, 50), ScreenUtil.percentOf(screenHeight, 5));
            baseSprite = new Sprite(baseImage);
            // The base is the first landing target.
            targetSprite = baseSprite;

            addOnPauseImage = Image.createImage("/res/game/addOnPause.png");

            // spawnBlock reads the magnet image's height, so it has to run after that image is
            // loaded.
            spawnBlock();

            if (timer == null) {
                timer = new Timer();
                // The task starts with no delay and then repeats every timerPeriod milliseconds.
                timer.schedule(new GameTimerTask(this), 0, timerPeriod);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The ad bar heights read from here size the help panel and, in paint, place the base and
        // set the bottom limit for falling blocks.
        adBanner = AdManager.getInstance(RunOnLineMidlet.midlet, screenWidth, screenHeight, instance, this, RunOnLineMidlet.adFlag);
        topBarHeight = adBanner.getTopHeight();
        int bottomBarHeight = adBanner.getBottomHeight();
        // The panel fills the height left between the top and bottom ad bars.
        helpPanel.setSize(ScreenUtil.percentOf(screenWidth, 96), screenHeight - (topBarHeight + bottomBarHeight));
        helpPanel.setPosition(ScreenUtil.percentOf(screenWidth, 2), topBarHeight + 6);
        helpPanel.setText(GameTexts.helpText);
    }

    /**
     * Returns to the help screen without resetting any game values.
     */
    public final void setIntroState() {
        state = 7;
    }

    /**
     * Builds a new Board for the level data and starts play; if an exception is printed, the
     * previous board and state stay as they were.
     */
    public final void loadLevel(int data[][], int levelValue) {
        try {
            board = new Board(getWidth(), getHeight(), cols, rows, 6, this, addOnPauseImage, 28);
            board.setMode(Board.DEFAULT_MODE);
            board.setData(data);
            state = 0;
            this.level = levelValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the current state and, during play, also moves the swing, the drop, the landing check,
     * the shake and the sway on by one step, so game speed follows how often paint runs. State
     * changes for landings, misses and overlay timeouts happen here too.
     */
    protected final void paint(Graphics g) {

        g.setColor(0xffffff);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setFont(font);

        // Level selector: only the selector and the ad bar are drawn.
        if (state == 8) {
            levelSelector.paintLevels(g);
            adBanner.setFullScreen(false);
            adBanner.paint(g, 0, 0);
            return;

        }
        if (state == 7) {
            if (GameAssets.background != null) {
                g.drawImage(GameAssets.background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            helpPanel.paint(g);
            g.setClip(0, 0, screenWidth, screenHeight);
            adBanner.setFullScreen(false);
            adBanner.paint(g, 0, 0);
            // A tap on this bottom-right image sends -7, which leaves the help screen for the
            // level selector.
            g.drawImage(skipImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            return;
        }
        // Play: draws the board, magnet, base, blocks, popups, ad bar, buttons and labels, then
        // advances the simulation.
        if (state == 0) {
            board.paint(g);
            g.setColor(0x000000);
            // Rope from the top centre of the screen to the magnet.
            g.drawLine(getWidth() / 2, 0, magnetX, magnetY);

            g.drawImage(magnetImage, magnetX - (magnetImage.getWidth() / 2), magnetY, 0);

            if (baseSprite != null) {
                // The base sits at a quarter of the screen width, just above the bottom ad bar.
                baseSprite.setRefPixelPosition(screenWidth / 4, screenHeight - adBanner.getBottomHeight() - baseImage.getHeight());
                baseSprite.paint(g);

            }

            for (int i = 0; i < maxBlocks; i++) {
                if (blocks[i] != null) {
                    // The reference pixel is placed half an image width left of x, so a block's x
                    // works as its horizontal centre.
                    blocks[i].sprite.setRefPixelPosition(blocks[i].x - blocks[i].image.getWidth() / 2, blocks[i].y);
                    blocks[i].sprite.paint(g);
                }
            }
            for (int i = 0; i < maxPopups; i++) {
                if (popups[i] != null) {
                    popups[i].paint(g);
                    // The popup slot is freed once its y is above one sixth of the screen height.
                    if (popups[i].y < screenHeight / 6) {
                        popups[i] = null;
                    }
                }
            }
            adBanner.setFullScreen(false);
            adBanner.paint(g, 0, 0);
            g.setColor(0xffffff);

            if (GameAssets.imageButtons) {
                g.drawImage(pausedImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawString("Pause", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (GameAssets.imageButtons) {
                g.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                g.drawString("Back", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }

            // The ad state is entered here; onAdEvent then sees lives below zero and switches to
            // game over.
            if (lives < 0) {
                state = 5;
            }

            // The magnet moves 2 pixels across and 1 down on the way to the centre and 1 up beyond
            // it, so its path is lowest at the centre. With a 240 wide screen it goes from 0 to
            // 120 (60 steps, 60 down), on to 180 (30 up), and then swings between 60 and 180.
            if (swingDirection == MOVING_RIGHT) {
                if (magnetX < (screenWidth / 2)) {
                    magnetX = magnetX + 2;
                    magnetY = magnetY + 1;
                    if (dropPending == 0) {
                        // While attached, the current block copies the magnet's step in both its
                        // Block fields and blockX and blockY.
                        blocks[currentBlock].x = blockX[currentBlock] = blockX[currentBlock] + 2;
                        blocks[currentBlock].y = ++blockY[currentBlock];
                    }

                } else if (magnetX < (screenWidth / 2) + (screenWidth / 4)) {
                    magnetX = magnetX + 2;
                    magnetY = magnetY - 1;
                    if (dropPending == 0) {
                        blocks[currentBlock].x = blockX[currentBlock] = blockX[currentBlock] + 2;
                        blocks[currentBlock].y = --blockY[currentBlock];
                    }
                } else {
                    // The switch happens on a call where neither bound holds; because the left
                    // branch is a separate if, it moves the magnet in that same call.
                    swingDirection = MOVING_LEFT;
                }
            }
            if (swingDirection == MOVING_LEFT) {
                if (magnetX > (screenWidth / 2)) {
                    magnetX = magnetX - 2;
                    magnetY = magnetY + 1;
                    if (dropPending == 0) {
                        blocks[currentBlock].x = blockX[currentBlock] = blockX[currentBlock] - 2;
                        blocks[currentBlock].y = ++blockY[currentBlock];

                    }
                } else if (magnetX > screenWidth / 4) {
                    magnetX = magnetX - 2;
                    magnetY = magnetY - 1;
                    if (dropPending == 0) {
                        blocks[currentBlock].x = blockX[currentBlock] = blockX[currentBlock] - 2;
                        blocks[currentBlock].y = --blockY[currentBlock];
                    }
                } else {
                    swingDirection = MOVING_RIGHT;
                }
            }

            // Falling block: either it touches the target, or it keeps falling 5 pixels per call
            // until it passes the bottom ad bar.
            if (dropPending == 1 && targetSprite != null && movingSprite != null) {

                // Pixel-level collision, so transparent parts of either image do not count as a
                // touch.
                if (targetSprite.collidesWith(movingSprite, true)) {

                    // The landing window depends on the moving width mw: left edge above targetX -
                    // 3mw/4 and below targetX + targetWidth - mw/4. With both widths 40 and the
                    // target at 100, the left edge must lie between 70 and 130; otherwise the
                    // block keeps falling.
                    if (movingSprite.getX() > targetSprite.getX() - movingSprite.getWidth() / 2 - (movingSprite.getWidth() / 4) && movingSprite.getX() < targetSprite.getX() + targetSprite.getWidth() - (movingSprite.getWidth() / 4)) {

                        // A perfect landing needs the left edges to match exactly; it scores 200
                        // and swaps in the block's perfect image.
                        if (movingSprite.getX() == targetSprite.getX()) {
                            score += 200;
                            showPopup(blocks[currentBlock].x, blocks[currentBlock].y, "200", 0xff);

                            //convert to perfect
                            blocks[currentBlock].sprite.setImage(blocks[currentBlock].perfectImage, blocks[currentBlock].perfectImage.getWidth(), blocks[currentBlock].perfectImage.getHeight());
                        } else {
                            score += 100;
                            showPopup(blocks[currentBlock].x, blocks[currentBlock].y, "100", 0xff);
                        }
                        // The landed block's x becomes the centre of the sway.
                        stackX = blocks[currentBlock].x;//find center of block stack
                        dropPending = 0;
                        // If the block has sunk into the target, it is lifted so its top sits
                        // exactly one block height above the target's top.
                        if (movingSprite.getY() - targetSprite.getY() < movingSprite.getHeight()) {
                            blocks[currentBlock].y = targetSprite.getY() - movingSprite.getHeight();
                        }


                        // The landed block becomes the next target before spawnBlock attaches a
                        // new block to the magnet.
                        targetSprite = movingSprite;
                        spawnBlock();
                        // The target is 5 * (level + 1) blocks, from 10 at level 1 to 55 at level
                        // 10. The check runs before the increment below, so at level 1 the count
                        // equals 10 on the eleventh landing.
                        if (levelBlockCount == 10 && level == 1 || levelBlockCount == 15 && level == 2 || levelBlockCount == 20 && level == 3 || levelBlockCount == 25 && level == 4 || levelBlockCount == 30 && level == 5
                                || levelBlockCount == 35 && level == 6 || levelBlockCount == 40 && level == 7 || levelBlockCount == 45 && level == 8 || levelBlockCount == 50 && level == 9
                                || levelBlockCount == 55 && level == 10) {

                            if (level == 10) {
                                // Clearing level 10 goes straight to the win screen with no
                                // overlay or ad.
                                state = 6;
                            } else {
                                levelBlockCount = 0;
                                levelCleared = true;
                                state = 4;
                            }
                        }

                        levelBlockCount += 1;
                        stateTicks += 1;
                        // From the second counted landing on, each landing starts a shake and sway
                        // and removes the base, which is no longer drawn or hit.
                        if (stateTicks >= 2) {
                            shaking = true;
                            shiftingBlocks = true;
                            board.setShake(true);
                            if (baseSprite != null) {
                                baseSprite = null;
                            }

                        }
                    } else {

                        // Still above the bottom bar, the block falls 5 pixels per call; below it,
                        // the block is dropped and a life is marked as lost.
                        if (blocks[currentBlock].y < screenHeight - adBanner.getBottomHeight()) {
                            blocks[currentBlock].y = blockY[currentBlock] = blockY[currentBlock] + 5;
                        } else {
                            // Its slot is freed, and the overlay then shows the lost-life image
                            // before the ad state applies the loss.
                            blocks[currentBlock] = null;
                            dropPending = 0;
                            lifeLost = true;
                            state = 4;
                            spawnBlock();
                        }

                    }
                } else {

                    // No touch with the target yet: same fall-or-miss handling as a landing
                    // outside the window.
                    if (blocks[currentBlock].y < screenHeight - adBanner.getBottomHeight()) {

                        blocks[currentBlock].y = blockY[currentBlock] = blockY[currentBlock] + 5;

                    } else {
                        blocks[currentBlock] = null;
                        dropPending = 0;
                        lifeLost = true;
                        state = 4;
                        spawnBlock();
                    }
                }

            }
            // The shake toggles the board's shake flag and moves every landed block down.
            if (shaking) {
                shakeTicks += 1;
                shakeCounter += 1;
                board.setShake(true);
                // The board shake flag is turned off on every second call, so it flickers while
                // shaking lasts.
                if (shakeCounter >= 2) {
                    shakeCounter = 0;
                    board.setShake(false);
                }
                for (int i = 0; i < maxBlocks; i++) {
                    if (blocks[i] != null) {
                        if (i != currentBlock) {
                            // shakeTicks grows once per call, so each landed block moves down one
                            // pixel per call until shakeTicks reaches its height; the stack moves
                            // down about one block height per landing.
                            if (shakeTicks < blocks[i].sprite.getHeight()) {
                                ++blocks[i].y;
                            } else {
                                shakeTicks = 0;
                                shaking = false;
                            }
                            // Blocks pushed below the bottom ad bar are freed, making their slots
                            // available to spawnBlock.
                            if (blocks[i].y > (screenHeight - adBanner.getBottomHeight())) {
                                blocks[i] = null;
                            }
                        }
                    }
                }
            }
            // Landed blocks sway one pixel per call; the shared direction flips when any block
            // reaches stackX plus or minus a sixth of its width, e.g. 5 pixels for a 30 wide
            // block.
            if (shiftingBlocks) {
                for (int i = 0; i < maxBlocks; i++) {
                    if (blocks[i] != null) {
                        if (i != currentBlock) {
                            if (shiftDirection == MOVING_RIGHT) {
                                if (blocks[i].x < stackX + blocks[i].sprite.getWidth() / 6) {

                                    ++blocks[i].x;
                                } else {
                                    shiftDirection = MOVING_LEFT;
                                }
                            }
                            if (shiftDirection == MOVING_LEFT) {
                                if (blocks[i].x > stackX - blocks[i].sprite.getWidth() / 6) {

                                    --blocks[i].x;
                                } else {
                                    shiftDirection = MOVING_RIGHT;
                                }
                            }
                        }
                    }
                }
            }

            g.setColor(0x000000);

            // On 320 wide screens the labels are inset by the board's tile width.
            if (screenWidth == 320) {
                g.drawString(("blocks" + lives), (board.getTileWidth() + 1), topBarHeight + 10, 0);
                g.drawString(("L " + level), screenWidth / 2, topBarHeight + 10, Graphics.TOP | Graphics.HCENTER);
                g.drawString(("Score" + score), board.getTileWidth() * (cols - 1), topBarHeight + 10, Graphics.TOP | Graphics.RIGHT);



            } else {

                g.drawString(("blocks" + lives), 1, topBarHeight + 10, 0);
                g.drawString(("L " + level), screenWidth / 2, topBarHeight + 10, Graphics.TOP | Graphics.HCENTER);
                g.drawString(("Score" + score), screenWidth - 1, topBarHeight + 10, Graphics.TOP | Graphics.RIGHT);

            }
            return;

        }
        // Full-screen ad; if paintFullScreen reports that nothing was shown, onAdEvent is called
        // at once so the game still moves on.
        if (state == 5) {
            adBanner.setFullScreen(true);
            boolean shown = adBanner.paintFullScreen(g);
            if (!shown) {
                onAdEvent(AdManager.AD_FINISHED);
            }
            return;
        }
        // State 4 shows its overlay for 200 paint calls, then hands over to the ad state; a pause
        // stays until the player resumes. stateTicks is shared with the landing counter, so it is
        // zeroed on the way out.
        if (state == 4) {
            if (stateTicks < 200 || !running) {

                if (levelCleared) {
                    g.drawImage(levelImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

                }
                if (lifeLost) {
                    g.drawImage(opLifeDownImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
                if (!running) {
                    g.drawImage(resumeImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                }

            } else {
                state = 5;
                stateTicks = 0;
            }

            stateTicks++;
            return;
        }
        // Game over: background, ad bar, message and the submit and main-menu buttons; any
        // exception while drawing is ignored.
        if(state == 3){
            try
        {
            if (GameAssets.background != null) {
                g.drawImage(GameAssets.background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            adBanner.setFullScreen(false);
            adBanner.paint(g, 0, 0);
            g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            if (GameAssets.imageButtons) {
                g.drawImage(submitScoreImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.setColor(0xffffff);
                g.setFont(font);
                g.drawString("Submit Score", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }

            if (!GameAssets.imageButtons) {
                g.drawString("Main Menu", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                g.drawImage(mainMenuImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } catch (Exception e) {
        }
    }
   // Win screen, drawn with the same two buttons as game over.
   if (state == 6) {
            if (GameAssets.background != null) {
                g.drawImage(GameAssets.background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            adBanner.paint(g, 0, 0);
            adBanner.setFullScreen(false);
            g.drawImage(winImage, screenWidth / 2, screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);

            if (GameAssets.imageButtons) {
                g.drawImage(submitScoreImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.setColor(0xffffff);
                g.setFont(font);
                g.drawString("Submit Score", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
          

            if (GameAssets.imageButtons) {
                g.drawImage(mainMenuImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                g.drawString("Main Menu", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

    }

    /**
     * Puts a new block in the first free slot and resets the magnet to the left edge; with no free
     * slot nothing changes.
     */
    private void spawnBlock() {

        for (int i = 0; i < maxBlocks; i++) {
            if (blocks[i] == null) {
                currentBlock = i;
                timerPeriod = timerPeriod - level;
                // The magnet starts 4 pixels higher per level: with a 320 high screen at level 3
                // that is 53 - 12 = 41.
                magnetY = screenHeight / 6 - (level * 4);
                // The block hangs just below the magnet image.
                blockY[currentBlock] = magnetY + magnetImage.getHeight();
                blockX[currentBlock] = magnetX = 0;
                blocks[i] = new Block(blockX[currentBlock], blockY[currentBlock], screenWidth, screenHeight);
                movingSprite = blocks[currentBlock].sprite;
                break;
            }
        }
    }

    /**
     * Adds a popup only if a slot is free; otherwise the popup is skipped.
     */
    private void showPopup(int x, int y, String score, int alpha) {
        for (int i = 0; i < maxPopups; i++) {
            if (popups[i] == null) {
                popups[i] = new ScorePopup(x, y, score, alpha);
                break;
            }
        }
    }

    private void clearBlocks() {
        for (int i = 0; i < maxBlocks; i++) {
            blocks[i] = null;
        }
    }

    /**
     * Restores the values of a new game while keeping level and state; callers set state
     * themselves.
     */
    private void resetGame() {
        clearBlocks();
        lives = 3;
        score = 0;
        dropPending = 0;
        shaking = false;
        shiftingBlocks = false;
        stateTicks = 0;
        shakeCounter = 0;
        levelBlockCount = 0;
        swingDirection = MOVING_RIGHT;
        shakeTicks = 0;
        lifeLost = false;
        levelCleared = false;
        running = true;
        baseSprite = new Sprite(baseImage);
        targetSprite = baseSprite;
        spawnBlock();
        adBanner.setFocus(false, false);
    }

    /**
     * Handles device key codes and the codes that pointerPressed sends for taps on the on-screen
     * buttons.
     */
    protected final void keyPressed(int key) {

        switch (key) {

            // -7 matches the bottom-right button: from the help screen it opens the level
            // selector, otherwise it resets the game and calls the main canvas.
            case -7:
                if (state == 7) {
                    state = 8;
                } else {
                    state = 8;
                    resetGame();

                    RunOnLineMidlet.midlet.callMainCanvas();
                }

                break;
            case -6:
                // In play, -7's partner -6 matches the bottom-left Pause button.
                if (state == 0) {
                    // running=false is the paused flag: state 4 then shows the resume
                    // image, and fire or a tap on that image moves on to the ad state.
                    running = false;
                    state = 4;
                    repaint();
                } else if(state == 3 ||state == 6){
                    pendingScore = score;
                    System.out.println("come in Enter Name");
                    nameForm = new Form("");
                    nameField = new TextField("Enter Name", "", 12, TextField.ANY);
                    okCommand = new Command("Ok", Command.OK, 2);
                    cancelCommand = new Command("Cancel", Command.CANCEL, 2);

                    nameForm.append(nameField);
                    nameForm.addCommand(okCommand);
                    nameForm.addCommand(cancelCommand);
                    nameForm.setCommandListener(this);
                    RunOnLineMidlet.display.setCurrent(nameForm);
                    // The game is reset and set to play behind the form, so score is already zero;
                    // pendingScore holds the submitted value.
                    resetGame();
                    state = 0;
                }
                break;
            case -5:
                if (state == 0) {
                    // A drop is ignored while the stack is shaking.
                    if (!shaking) {
                        dropPending = 1;
                    }
                } else {
                    if (state == 4) {
                        // Resuming from pause goes through the ad state; onAdEvent then sets
                        // running back to true and returns to play.
                        if (!running) {
                            state = 5;
                            repaint();
                        }
                    }
                }
                break;
            // -4 and -3 only remove focus from the ad bars.
            case -4:
                adBanner.setFocus(false, false);
                break;
            case -3:
                adBanner.setFocus(false, false);
                break;
            case -2:
                // -2 gives focus to the bottom ad bar, except in the level selector when the
                // selected index is 8 or less. It also scrolls the help panel in every state.
                if (state != 8) {
                    adBanner.setFocus(false, true);
                } else {
                    int selIndex = levelSelector.getSelectedIndex();
                    System.out.println(" selIndex  " + selIndex);
                    if (selIndex > 8) {
                        adBanner.setFocus(false, true);
                    } else {
                        adBanner.setFocus(false, false);
                    }
                }
                if (helpPanel != null) {
                    helpPanel.scrollDown();
                }
                break;
            case -1:
                // -1 gives focus to the top ad bar, except in the level selector when the selected
                // index is above 0.
                if (state != 8) {
                    adBanner.setFocus(true, false);
                } else {
                    int selIndex = levelSelector.getSelectedIndex();
                    System.out.println(" selIndex  " + selIndex);
                    if (selIndex <= 0) {
                        adBanner.setFocus(true, false);
                    } else {
                        adBanner.setFocus(false, false);
                    }
                }
                if (helpPanel != null) {
                    helpPanel.scrollUp();
                }
                break;

            default:
                break;
        }
        // The selector gets the key after the switch, so the -7 that moves from the help screen to
        // state 8 is passed to it as well.
        if (state == 8 && levelSelector != null) {
            levelSelector.onKey(key);
        }
        // Every key is also passed to the ad manager.
        adBanner.keyPressed(key);
    }

    /**
     * Translates taps into key codes; the bottom-right corner is checked first in every state.
     */
    protected final void pointerPressed(int x, int y) {
        if (x > (screenWidth - skipImage.getWidth()) && y > (screenHeight - skipImage.getHeight())) {
            keyPressed(-7);
            return;
        }
        // On play, game-over and win screens the bottom-left button sends -6: pause in play, the
        // name form otherwise.
        if (state == 3 || state == 0 ||state == 6) {
            if (x > 0 && x < submitScoreImage.getWidth() && y > screenHeight - submitScoreImage.getHeight()) {
                keyPressed(-6);
                return;
            }
            if (x > (screenWidth - mainMenuImage.getWidth()) && x < screenWidth && y > (screenHeight - mainMenuImage.getHeight())) {
                keyPressed(-7);
                return;
            }
        }
        // While paused, a tap on the central resume image acts like -5.
        if (!running) {
            if (x > (screenWidth / 2) - (resumeImage.getWidth() / 2) && x < (screenWidth / 2) + (resumeImage.getWidth() / 2) && y > (screenHeight / 2) - (resumeImage.getHeight() / 2) && y < (screenHeight / 2) + (resumeImage.getHeight() / 2)) {
                keyPressed(-5);
            }
        }

        adBanner.pointerPressed(x, y);
        if (state == 8) {
            levelSelector.onPointer(x, y);
        } else if (state == 0) {

            // In play, any tap between the two ad bars drops the block; taps on the bottom-left
            // button have already returned above.
            if (x < screenWidth && y > adBanner.getTopHeight() && y < (screenHeight - adBanner.getBottomHeight())) {
                keyPressed(-5);
            }

        }
    }

    /**
     * Created in the constructor; it draws the ad bars, takes focus from the up and down keys and
     * reports ad completion through onAdEvent.
     */
    private AdManager adBanner;

    /**
     * Applies the outcome waiting in the ad state once the ad finishes. The checks run in order,
     * so a later one can override the state set by an earlier one.
     */
    public final void onAdEvent(int event) {
        if (event == AdManager.AD_FINISHED) {
            if (state == 5) {
                // A cleared level keeps score but resets lives, blocks and effects, unlocks and
                // loads the next level, and loadLevel switches to play.
                if (levelCleared) {
                    clearBlocks();
                    lives = 3;
                    dropPending = 0;
                    shaking = false;
                    shiftingBlocks = false;
                    stateTicks = 0;
                    shakeCounter = 0;
                    levelBlockCount = 0;
                    swingDirection = MOVING_RIGHT;
                    shakeTicks = 0;
                    baseSprite = new Sprite(baseImage);
                    targetSprite = baseSprite;
                    spawnBlock();
                    adBanner.setFocus(false, false);
                    if (levelCleared) {
                        levelCleared = false;
                        level += 1;
                        levelSelector.setUnlockedLevels(level);
                        // level was raised first, so after clearing level 2 the index is 2 and
                        // level_3.txt is loaded.
                        levelData = levelLoader.load(levelPaths[level - 1], cols, rows);
                        loadLevel(levelData, level);
                    }

                }
                if (lifeLost) {
                    // The lost life is only deducted here, after the overlay and the ad.
                    lives -= 1;
                    lifeLost = false;
                    state = 0;
                }

                if (!running) {
                    running = true;
                    state = 0;
                }
                // Checked last, so it replaces the play state set by the lost-life branch: the
                // miss that takes lives from 0 to -1 ends the game.
                if (lives < 0) {
                    lives = 3;
                    state = 3;
                }


            }
        }

    }

    /**
     * Both commands return to the level selector through the main canvas; only Ok submits
     * pendingScore.
     */
    public final void commandAction(Command command, Displayable disp) {
        if (command == okCommand) //score submition
        {

            String name = nameField.getString();
            // An empty name becomes "No Name", and the same string is passed for both name
            // arguments.
            if (name.length() == 0) {
                name = "No Name";
            }

            ScoreSubmitter submitter = new ScoreSubmitter(RunOnLineMidlet.midlet.mainCanvas);
            submitter.submit(pendingScore, name, name);
            state = 8;

            RunOnLineMidlet.midlet.callMainCanvas();

        } else if (command == cancelCommand) {
            state = 8;
            RunOnLineMidlet.midlet.callMainCanvas();

        }
        // The form and field are dropped; a new pair is built the next time -6 is pressed on an
        // end screen.
        nameField = null;
        nameForm = null;
    }
}
