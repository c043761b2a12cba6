// Stand-in for the ad SDK's listener adapter (the SDK can't be had): an AdEventListener to extend for the events one needs.
package unnamed;

public class AdLoadListener implements AdEventListener {
}
