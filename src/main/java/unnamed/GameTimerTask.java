package unnamed;

import java.util.TimerTask;

/**
 * Frame tick of the game: the frame loop itself runs in BlockGameCanvas.paint.
 */
final class GameTimerTask extends TimerTask {

    private BlockGameCanvas canvas;

    public GameTimerTask(BlockGameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // Only asks for a repaint. The frame advances when paint runs.
        canvas.repaint();
    }
}
