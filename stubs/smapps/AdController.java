/* Stand-in for the ad SDK (outside code that can't be had): shows no start or exit ad and hands
 * straight back to the MIDlet. */
package smapps;

import javax.microedition.midlet.MIDlet;

public class AdController {

    private MidletCallback callback;

    public AdController(MIDlet midlet, int smid, String stats, MidletCallback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.startMainApp();
    }

    public void stop() {
        callback.ExisMainApp();
    }
}
