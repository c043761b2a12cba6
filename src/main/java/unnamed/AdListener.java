package unnamed;

/**
 * Listener of an ad's load, show and close. Callers take the events they need; each is a no-op here, but for the ad
 * unit's own names of two events, which hand on to the names that callers take.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed(String message) {
    }

    public void onAdError(String message) {
    }

    public void onAdError(StatusMessage status) {
    }

    public void onAdReady() {
    }

    public void onAdProgress() {
    }

    public void onAdSwitched() {
    }

    public void onAdShowing() {
    }

    public void onAdShown() {
    }

    /** The ad unit's name for {@link #onAdShowing}. */
    public void onAdDisplayed() {
        onAdShowing();
    }

    public void onAdExposed() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdPaused() {
    }

    public void onAdPaused(AdEventInfo info) {
    }

    public void onAdSkipped() {
    }

    public void onAdVideoEnd() {
    }

    public void onAdCompleted() {
    }

    public void onAdDismissed() {
    }

    public void onAdClosed() {
    }

    public void onStart() {
    }

    public void onPrepared() {
    }

    public void onLoaded() {
    }

    public void onReady() {
    }

    public void onRefresh() {
    }

    public void onError(String message) {
    }

    public void onError(AdError error) {
    }

    public void onShow() {
    }

    public void onShown() {
    }

    public void onClick() {
    }

    public void onClicked() {
    }

    public void onSkipped() {
    }

    /** The ad unit's name for {@link #onAdSkipped}. */
    public void onSkippedVideo() {
        onAdSkipped();
    }

    public void onVideoReady() {
    }

    public void onVideoFinished() {
    }

    public void onCompleted() {
    }

    public void onReward() {
    }

    public void onRewarded() {
    }

    public void onRewardEarned() {
    }

    public void onClosed() {
    }
}
