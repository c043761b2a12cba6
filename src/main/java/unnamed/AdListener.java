package unnamed;

/**
 * Listener of an ad's load, show and close. Callers take the events they need; each is a no-op here.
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

    public void onAdDisplayed() {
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

    public void onSkippedVideo() {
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
