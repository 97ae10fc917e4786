/* Stand-in for the ad SDK (outside code that can't be had): its menu banners show nothing and
 * take no room. */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class UiKit {

    public static UiKit create(MIDlet midlet, int width, int height, Canvas canvas, AdEventListener listener, String flag) {
        return new UiKit();
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    /** -1: no banner has the focus. */
    public int getFocus() {
        return -1;
    }

    public void paint(Graphics g, int x, int y) {
    }

    public void setColor(int color) {
    }

    public void setFocus(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
