package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One block of the tower. Its images are a fifth of the screen wide and a tenth high, loaded and
 * scaled once for all blocks; a perfect landing swaps in perfectImage.
 */
final class Block {

    public int x;
    public int y;
    public Sprite sprite;
    public Image image;
    public Image perfectImage;

    private static Image blockImage;
    private static Image blockPerfectImage;

    public Block(int x, int y, int screenWidth, int screenHeight) {
        this.x = x;
        this.y = y;
        // Sized from the first block's screen. Later blocks reuse these images whatever size they
        // pass.
        if (blockImage == null) {
            // For example, 240x320 gives 48x32.
            int width = ScreenUtil.percentOf(screenWidth, 20);
            int height = ScreenUtil.percentOf(screenHeight, 10);
            try {
                blockImage = ScreenUtil.scaleImage(Image.createImage("/res/game/block.png"), width, height);
                blockPerfectImage = ScreenUtil.scaleImage(Image.createImage("/res/game/perfect.png"), width, height);
            } catch (IOException e) {
                // blockImage stays null after a failed load, so the next Block loads again.
                e.printStackTrace();
            }
        }
        image = blockImage;
        perfectImage = blockPerfectImage;
        sprite = new Sprite(image);
    }
}
