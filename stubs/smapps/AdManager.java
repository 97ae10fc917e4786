/* Stand-in for the ad SDK (outside code that can't be had): its banners show nothing and take no
 * room, and it never has a full-screen ad to show. */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdManager {

    public static final int AD_FINISHED = 1;

    public static AdManager getInstance(MIDlet midlet, int width, int height, Canvas canvas, AdListener listener, String flag) {
        return new AdManager();
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    /** Returns false: there is no full-screen ad, so the caller raises AD_FINISHED itself. */
    public boolean paintFullScreen(Graphics g) {
        return false;
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void paint(Graphics g, int x, int y) {
    }

    public void setFocus(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
