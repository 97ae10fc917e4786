/* Stand-in for the ad SDK (outside code that can't be had): no ads are shown. */
package smapps;

public interface MidletCallback {

    void startMainApp();

    void ExisMainApp();
}
