package unnamed;

/**
 * Listener of an ad's load, show and close. Callers take the events they need; each is a no-op here.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed(String message) {
    }

    public void onAdLoadFailed(StatusMessage status) {
    }

    public void onAdError(String message) {
    }

    public void onAdError(StatusMessage status) {
    }

    public void onAdStatus(StatusMessage status) {
    }

    public void onAdComplete(StatusMessage status) {
    }

    public void onAdReady() {
    }

    public void onAdProgress() {
    }

    public void onAdSwitched() {
    }

    public void onAdShow() {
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

    public void onAdSuccess() {
    }

    public void onAdDismiss() {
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

    public void onSuccess() {
    }

    public void onNotFound(String message) {
    }

    public void onLoadFailed(String message) {
    }

    public void onFailed(StatusMessage status) {
    }

    public void onError(String message) {
    }

    public void onError(StatusMessage status) {
    }

    public void onError(AdError error) {
    }

    public void onStatus(StatusMessage status) {
    }

    public void onTimeout() {
    }

    public void onShow() {
    }

    public void onShown() {
    }

    public void onClick() {
    }

    public void onClicked() {
    }

    public void onSkip() {
    }

    public void onSkipped() {
    }

    public void onSkippedVideo() {
    }

    public void onVideoReady() {
    }

    public void onVideoFinish() {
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

    public void onDismiss() {
    }

    public void onClose() {
    }

    public void onClosed() {
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public void onPageFinished() {
    }

    public void onPageError(String message) {
    }

    public void onPageStatus(StatusMessage status) {
    }

    public void onPageClose() {
    }
}
