// Stand-in for the ad SDK's extra data of an ad event (the SDK can't be had); no ad arrives, so none is filled.
package unnamed;

public class AdExtra {
}
