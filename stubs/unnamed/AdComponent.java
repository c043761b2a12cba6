// Stand-in for the ad SDK's base of an ad unit of one request (the SDK can't be had): the calls the app makes on a unit, handed to the hooks its subclass fills in.
package unnamed;

import android.app.Activity;

public abstract class AdComponent {
    private final AdRequest request;

    public AdComponent(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    public AdRequest getAdRequest() {
        return request;
    }

    /** The listener gets the unit's events through its request. */
    public void setListener(AdListener listener) {
        request.setListener(listener);
    }

    public void setAdListener(AdListener listener) {
        request.setListener(listener);
    }

    public void loadAd() {
        loadWithCheck();
    }

    public void load() {
        loadWithCheck();
    }

    public void preloadAd() {
        loadWithCheck();
    }

    public void startLoading() {
        loadWithCheck();
    }

    public void show(Activity activity) {
        loadAd(activity, request);
    }

    public void present(Activity activity) {
        loadAd(activity, request);
    }

    public void refresh() {
        showWithCheck();
    }

    public void pauseAd() {
        pauseAd(request.getActivity());
    }

    public void pause() {
        releaseAd();
    }

    public void resume() {
        showAd();
    }

    public void destroy() {
        destroyAd();
    }

    public void dismiss() {
        destroyAd();
    }

    public void cancel() {
        destroyAd();
    }

    public void start() {
        loadWithCheck();
    }

    public AdInfo getResult() {
        return getAdInfo();
    }

    public AdInfo getSdkInfo() {
        return getAdInfo();
    }

    /** Nothing has to be got ready before a load or a show here, and no ad is on screen to time out or take an event. */
    public void prepare() {
    }

    public void prepareShow() {
    }

    public void onDisplayTimeout() {
    }

    public void dispatchEvent() {
    }

    /** Shows the unit's ad in the activity. */
    public abstract void loadAd(Activity activity, AdRequest adRequest);

    /** Loads an ad unless the position is held back. */
    public abstract void loadWithCheck();

    /** Loads again unless the position is held back. */
    public abstract void showWithCheck();

    public abstract void pauseAd(Activity activity);

    public abstract void stopAd(Activity activity);

    public abstract void showAd();

    public abstract void releaseAd();

    public abstract void resumeAd();

    public abstract void destroyAd();

    public abstract boolean isAdReady();

    public abstract AdInfo getAdInfo();
}
