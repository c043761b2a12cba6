// Stand-in for the ad SDK's listener of one ad worker's events (the SDK can't be had); each event is a no-op unless the listener takes it.
package unnamed;

public interface AdEventListener {
    default void onAdLoaded() {
    }

    default void onAdFailed(String message) {
    }

    default void onAdError(AdError error) {
    }

    default void onAdRequestError(AdError error) {
    }

    default void onAdWarning(AdError error) {
    }

    default void onAdShown() {
    }

    default void onAdDisplayed() {
    }

    default void onAdHidden() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onAdCompleted() {
    }

    default void onAdProgress() {
    }

    /** The same event as {@link #onRewardEarned}, which a listener that takes only that one hears. */
    default void onAdRewarded() {
        onRewardEarned(null);
    }

    default void onAdExtra(AdExtra extra) {
    }

    default void onSkippedVideo() {
    }

    default void onVideoReady() {
    }

    default void onRewardEarned(AdExtra extra) {
    }

    default void onRewardClosed() {
    }
}
