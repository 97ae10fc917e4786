package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Score text that rises from the landing point, a few pixels each frame.
 */
final class ScorePopup {

    private int x;
    public int y;
    private String text;

    public ScorePopup(int x, int y, String text, int alpha) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        // Anchored at bottom centre, so y is the bottom edge of the text.
        g.drawString(text, x, y, Graphics.BOTTOM | Graphics.HCENTER);
        // Moves per paint, so its speed follows the frame rate.
        y -= 2;
    }
}
