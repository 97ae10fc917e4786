package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One block of the tower. Its images are a fifth of the screen wide and a tenth high; a perfect
 * landing swaps in perfectImage.
 */
final class Block {

    public int x;
    public int y;
    public Sprite sprite;
    public Image image;
    public Image perfectImage;

    public Block(int x, int y, int screenWidth, int screenHeight) {
        this.x = x;
        this.y = y;
        int width = ScreenUtil.percentOf(screenWidth, 20);
        int height = ScreenUtil.percentOf(screenHeight, 10);
        try {
            image = ScreenUtil.scaleImage(Image.createImage("/res/game/block.png"), width, height);
            perfectImage = ScreenUtil.scaleImage(Image.createImage("/res/game/perfect.png"), width, height);
            sprite = new Sprite(image);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
