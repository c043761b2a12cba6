package unnamed;

/**
 * A listener of one ad request that hears it as loaded, failed ({@link #onError(String)}), rewarded
 * ({@link #onReward()}) or closed ({@link #onClosed()}).
 */
public class RequestCallback extends AdListener {

    @Override
    public void onAdFailed(String message) {
        onError(message);
    }

    @Override
    public void onRewardEarned() {
        onReward();
    }

    @Override
    public void onAdClosed() {
        onClosed();
    }
}
