// Stand-in for the ad SDK's ad worker of one position (the SDK can't be had): no ad network is reachable, so each load ends in "no ad" and each show in an error, told to the listener on the main thread; nothing is shown.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.UUID;

public class AdPresenter {
    static final String NO_AD = "no ad";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdRequestConfig config;
    private final AdEventListener listener;
    private AdParams params;
    private AdLoader adLoader;
    private AdDataHolder session;
    private boolean destroyed;

    public AdPresenter(Context context, AdRequestConfig config, AdParams params, AdEventListener listener) {
        this.config = config;
        this.params = params;
        this.listener = listener;
    }

    public String getTag() {
        return config.getPositionId();
    }

    /** Asks for an ad of the position: a new request, answered with "no ad". */
    public void loadNow() {
        if (destroyed) {
            return;
        }
        String requestId = UUID.randomUUID().toString();
        adLoader = new AdLoader(getTag(), requestId);
        session = new AdDataHolder(requestId);
        mainHandler.post(() -> listener.onAdFailed(NO_AD));
    }

    /** Drops the last ad and asks again. */
    public void reloadNow() {
        clearCache();
        loadNow();
    }

    /** Shows the loaded ad in the activity; none is ever loaded, so the listener gets an error. */
    public void show(Activity activity, AdParams params) {
        this.params = params;
        if (adLoader == null || !adLoader.isReady()) {
            mainHandler.post(() -> listener.onAdError(new AdError(AdError.STATUS_NO_AD, NO_AD)));
        }
    }

    public void clearCache() {
        adLoader = null;
    }

    /** Nothing is on screen, so there is nothing to pause or resume with the activity. */
    public void onActivityStart(Activity activity) {
    }

    public void onActivityStop(Activity activity, int reason) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
        clearCache();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        destroyed = true;
        release();
    }

    public AdParams getParams() {
        return params;
    }

    public AdDataHolder getSession() {
        return session;
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }
}
