// Stand-in for the ad SDK's settings of one native ad view (the SDK can't be had); no ad arrives, so none are given.
package unnamed;

public class AdViewParams {
}
