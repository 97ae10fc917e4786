/*
 * Starts level one before each test and plays it by calling the canvas's key handlers and paint
 * directly; each paint call is one frame, so frame counts stand for game time. Private fields such
 * as state, level, score and lives are read by reflection. The helpers build on each other:
 * releaseAway feeds missBlock, and submitAfterGameOver uses landBlock and missBlock before going
 * through the name form and the stored high-score table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortavex.runonlne.DataStore;
import com.dortavex.runonlne.HighScoreStore;
import com.dortavex.runonlne.MainCanvas;
import com.dortavex.runonlne.RunOnLineMidlet;
import com.dortavex.runonlne.Emulator;
import com.dortavex.runonlne.LevelSelector;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/**
 * Plays the game canvas of the started MIDlet by its own keys, painting its frames off-screen.
 */
public class BlockGameCanvasTest {

    static BlockGameCanvas game;
    static Image frame;

    @Before
    public void startLevelOne() throws Exception {
        // The emulator and BlockGameCanvas.instance last between tests, so this key sequence is
        // what brings the game back to a fresh level one; one test calls it again to start a new
        // game.
        Emulator.start("src/main/jad/suite.mf");
        game = BlockGameCanvas.instance;
        frame = Image.createImage(240, 320);
        game.keyPressed(-7);
        game.setIntroState();
        game.keyPressed(-7);
        game.keyPressed(-5);
    }

    static Object member(String name) throws Exception {
        // getDeclaredField finds only fields declared on BlockGameCanvas itself; a wrong name
        // throws NoSuchFieldException.
        Field field = BlockGameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    static int field(String name) throws Exception {
        // Only for int fields: any other type fails the cast.
        return ((Integer) member(name)).intValue();
    }

    static void frames(int count) {
        Graphics g = frame.getGraphics();
        for (int i = 0; i < count; i++) {
            game.paint(g);
        }
    }

    /** Swings the magnet to the middle, releases, and waits for the block to settle. */
    static void landBlock() throws Exception {
        frames(60);
        game.keyPressed(-5);
        // The 100-frame cap keeps a block that never settles from hanging the test; the assertions
        // after it fail instead.
        for (int i = 0; i < 100 && field("dropPending") == 1; i++) {
            frames(1);
        }
    }

    /** Releases the block at once, at the left edge, away from the stack; waits for the overlay. */
    static void releaseAway() throws Exception {
        game.keyPressed(-5);
        // state 0 is play; the loop waits for the miss to take the game out of it.
        for (int i = 0; i < 100 && field("state") == 0; i++) {
            frames(1);
        }
    }

    /** Misses with a block and waits out the overlay. */
    static void missBlock() throws Exception {
        releaseAway();
        for (int i = 0; i < 400 && field("state") != 0; i++) {
            frames(1);
        }
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void levelOneStartsPlayWithItsOwnData() throws Exception {
        assertEquals(0, field("state"));
        assertEquals(1, field("level"));
        frames(1);
        // level_1.txt begins with 100001: a tile in the first column, none in the second
        assertTrue(pixel(20, 26) != 0xffffff);
        assertEquals(0xffffff, pixel(60, 26));
    }

    @Test
    public void blockReleasedOverTheBaseLandsAndScores() throws Exception {
        landBlock();
        assertEquals(100, field("score"));
        // One landing scores 100 and costs no life from the starting 3.
        assertEquals(3, field("lives"));
    }

    @Test
    public void blockReleasedAwayFromTheStackCostsALife() throws Exception {
        missBlock();
        assertEquals(0, field("score"));
        assertEquals(2, field("lives"));
    }

    @Test
    public void pausedGameWaitsForThePlayerToResume() throws Exception {
        game.keyPressed(-6);
        frames(250);
        // After 250 frames the game is still in state 4, the same value the life-lost overlay
        // shows, until -5 returns it to play.
        assertEquals(4, field("state"));
        game.keyPressed(-5);
        frames(1);
        assertEquals(0, field("state"));
    }

    @Test
    public void backDuringTheLifeLostOverlayLeavesNoLossForTheNextGame() throws Exception {
        releaseAway();
        assertEquals(4, field("state"));
        // Restarting while the overlay is up must not carry the lost life into the new game, which
        // starts again with 3 lives.
        startLevelOne();
        game.keyPressed(-6);
        game.keyPressed(-5);
        frames(1);
        assertEquals(3, field("lives"));
    }

    @Test
    public void clearedLevelUnlocksTheNextForANewSelector() throws Exception {
        for (int i = 0; i < 11; i++) {
            landBlock();
        }
        assertEquals(4, field("state"));
        // Eleven landings clear level one; 202 frames later level 2 is current and its unlock is
        // stored under levelun, which the new LevelSelector below relies on.
        frames(202);
        assertEquals(2, field("level"));
        assertEquals("2", DataStore.load("levelun"));

        LevelSelector selector = new LevelSelector(240, 320, 346, 6, 10);
        game.keyPressed(-7);
        selector.onKey(-4);
        selector.onKey(-5);
        assertEquals(0, field("state"));
        assertEquals(2, field("level"));
    }

    @Test
    public void lockedLevelDoesNotStart() throws Exception {
        LevelSelector selector = new LevelSelector(240, 320, 346, 6, 10);
        selector.onKey(-2);
        selector.onKey(-2);
        selector.onKey(-5);
        assertEquals(1, field("level"));
    }

    /**
     * Fills the stored table, scores one landing (100), misses until game over, and submits the
     * score by the name form's Ok; gives the table as the Scores screen loads it.
     */
    static MainCanvas submitAfterGameOver(long[] table, String name) throws Exception {
        MainCanvas menu = RunOnLineMidlet.midlet.mainCanvas;
        // Storing a known table first makes the ranks predictable, whatever earlier tests left in
        // the store.
        for (int i = 0; i < 5; i++) {
            menu.highScoreNames[i] = "p" + i;
            menu.highScores[i] = table[i];
        }
        new HighScoreStore(menu).save();
        landBlock();
        for (int i = 0; i < 4; i++) {
            missBlock();
        }
        assertEquals(3, field("state"));
        game.keyPressed(-6);
        // Polls up to 50 times at 20 ms, because the name form may not be current at once after
        // -6.
        for (int i = 0; i < 50 && !(RunOnLineMidlet.display.getCurrent() instanceof Form); i++) {
            Thread.sleep(20);
        }
        Form form = (Form) RunOnLineMidlet.display.getCurrent();
        ((TextField) form.get(0)).setString(name);
        // okCommand is private, so it is read by reflection and passed in as the player's Ok.
        game.commandAction((Command) member("okCommand"), form);
        // Reloading shows what was saved, not only what is in the canvas's arrays.
        new HighScoreStore(menu).load();
        return menu;
    }

    @Test
    public void submittedScoreTakesItsRankAndTheLowestDropsOut() throws Exception {
        // 100 first beats 90 at rank 2, so 90 and 80 move down to ranks 3 and 4 and 70 drops out.
        MainCanvas menu = submitAfterGameOver(new long[] {500, 200, 90, 80, 70}, "Ann");
        assertEquals("Ann", menu.highScoreNames[2]);
        assertEquals(100, menu.highScores[2]);
        assertEquals("p2", menu.highScoreNames[3]);
        assertEquals(90, menu.highScores[3]);
        assertEquals(80, menu.highScores[4]);
    }

    @Test
    public void emptyNameIsStoredAsNoName() throws Exception {
        MainCanvas menu = submitAfterGameOver(new long[] {0, 0, 0, 0, 0}, "");
        // With every stored score 0, the entry takes rank 0.
        assertEquals("No Name", menu.highScoreNames[0]);
        assertEquals(100, menu.highScores[0]);
    }
}
