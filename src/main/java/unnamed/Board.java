package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The level's tiles, drawn behind the play. Each non-zero cell of the level data is a tile
 * width / cols wide and tileHeight high, coloured by its value; the first row is at the top.
 * While shaking, the tiles are drawn shakeOffset pixels lower and to the right.
 */
final class Board {

    public static final int DEFAULT_MODE = 0;
    private static final int[] TILE_COLORS = {
        0x8fb8de, 0x6f9fc8, 0x9ccc8c, 0xd8c87c, 0xd89c7c, 0xb88cc8, 0x7cc8c0, 0xc8a08c, 0xa0a0a0
    };
    private int width;
    private int height;
    private int cols;
    private int rows;
    private int shakeOffset;
    private int tileHeight;
    private int[][] data;
    private boolean shake;

    public Board(int width, int height, int cols, int rows, int shakeOffset, Canvas canvas, Image image, int tileHeight) {
        this.width = width;
        this.height = height;
        this.cols = cols;
        this.rows = rows;
        this.shakeOffset = shakeOffset;
        this.tileHeight = tileHeight;
    }

    /**
     * DEFAULT_MODE is the only mode, so there is nothing to switch.
     */
    public final void setMode(int mode) {
    }

    public final void setData(int[][] data) {
        this.data = data;
    }

    public final void setShake(boolean shake) {
        this.shake = shake;
    }

    public final int getTileWidth() {
        // Integer division leaves any remainder empty at the right: 250 / 6 gives 41, leaving 4
        // pixels.
        return width / cols;
    }

    public final void paint(Graphics g) {
        // Nothing is drawn until setData.
        if (data == null) {
            return;
        }
        // The same offset moves the tiles along both axes.
        int offset = shake ? shakeOffset : 0;
        int tileWidth = getTileWidth();
        // data needs at least rows rows of cols cells. A row that starts above height is drawn in
        // full.
        for (int row = 0; row < rows && row * tileHeight < height; row++) {
            for (int col = 0; col < cols; col++) {
                int value = data[row][col];
                if (value > 0) {
                    // Values cycle through the nine colours: 1 and 10 both take the first. Zero
                    // and negative values are not drawn.
                    g.setColor(TILE_COLORS[(value - 1) % TILE_COLORS.length]);
                    g.fillRect(col * tileWidth + offset, row * tileHeight + offset, tileWidth, tileHeight);
                }
            }
        }
    }
}
