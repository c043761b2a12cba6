/*
 * Wraps an ad component from the shared component registry and routes its callbacks through an
 * inner proxy that adds a load timeout and a one-shot tip or dialog. Callers start a timed load
 * with showWithTimeout and later show the ad; the proxy shares the outer handler, timeout flag,
 * tip text and pending dialog with those methods. For a timed load, whichever of the timeout or
 * the component's load result comes first reaches the caller, and the later one is dropped. With
 * debug config on and a stored property equal to a decoded value, several methods skip the
 * component and fire simulated callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.widget.AdTipView;
import com.syvetor.drama.debug.DramaDebug;
import com.syvetor.web.view.webdialog.Dialog2;

/**
 * Wraps an ad component, adds a load timeout and shows an optional tip or dialog when the ad is shown.
 */
public class AdLoader2 {
    private final AdComponent adCore;
    /**
     * Null until a listener-taking constructor or setListener assigns it; the private callback
     * helpers skip their work while it is null.
     */
    private AdListenerProxy listenerProxy;

    /**
     * Posts to the looper of the thread that builds the loader, which must have one. Each show
     * method clears every pending callback first, so at most one timeout is pending.
     */
    private Handler handler = new Handler();
    /**
     * Set when the timeout fires; the next onAdLoaded or onAdFailed sees it, clears it and is
     * swallowed.
     */
    private boolean isTimedOut = false;
    private String tipText;
    /**
     * Shown on the next onAdShowing unless tip text is pending then; cleared once used.
     */
    private Dialog2.DialogData pendingDialog = null;

    /**
     * The listener must be non-null, because every proxy callback forwards to it without a check.
     */
    public AdLoader2(Context context, String positionID, AdListener adListenerAdapter) {
        AdRequest adParam = new AdRequest();
        adParam.setContext(context);
        adParam.setPositionId(positionID);
        this.adCore = ComponentManager.ComponentRegistry.getInstance().getFactory().createComponent(adParam);
        listenerProxy = new AdListenerProxy(adCore, adListenerAdapter);
        adCore.setListener(listenerProxy);
    }

    public AdLoader2(Context context, String positionID, ViewGroup bannerContainer, AdListener adListenerAdapter) {
        AdRequest adParam = new AdRequest();
        adParam.setContext(context);
        adParam.setPositionId(positionID);
        adParam.setBannerContainer(bannerContainer);
        this.adCore = ComponentManager.ComponentRegistry.getInstance().getFactory().createComponent(adParam);
        listenerProxy = new AdListenerProxy(adCore, adListenerAdapter);
        adCore.setListener(listenerProxy);
    }

    /**
     * No listener is registered, so timeout and simulated results reach nobody until setListener
     * is called.
     */
    public AdLoader2(AdRequest param) {
        this.adCore = ComponentManager.ComponentRegistry.getInstance().getFactory().createComponent(param);
    }

    public AdLoader2(AdRequest param, AdListener adListenerAdapter) {
        this.adCore = ComponentManager.ComponentRegistry.getInstance().getFactory().createComponent(param);
        listenerProxy = new AdListenerProxy(adCore, adListenerAdapter);
        adCore.setListener(listenerProxy);
    }

    /**
     * The component created here is not kept by any loader. A positive delay defers creation and
     * preload to the background executor; zero or negative runs both on the calling thread.
     */
    public static void preload(AdRequest param, int delayedPreLoadTime) {
        if (delayedPreLoadTime > 0) {
            BackgroundExecutor2.executeDelayed(() -> {
                AdComponent component = ComponentManager.ComponentRegistry.getInstance()
                        .getFactory().createComponent(param);
                component.preloadAd();
            }, delayedPreLoadTime);
        } else {
            AdComponent component = ComponentManager.ComponentRegistry.getInstance()
                    .getFactory().createComponent(param);
            component.preloadAd();
        }
    }

    public void load() {
        adCore.loadAd();
    }

    public void setListener(AdListener listener) {
        listenerProxy = new AdListenerProxy(adCore, listener);
        adCore.getRequest().setListener(listenerProxy);
    }

    public AdInfo getAdInfo() {
        return adCore.getAdInfo();
    }

    public void show(Activity activity) {
        showWithTip(activity, null);
    }

    /**
     * Cancels any earlier timeout, starts loading, and posts onTimeout after timeOutMiss
     * milliseconds. In debug mode the component is skipped: a matching stored value gives a
     * simulated success, otherwise DramaDebug.isSwitchOn gives a simulated failure, each after an
     * executor delay of 2000.
     */
    public void showWithTimeout(long timeOutMiss) {
        handler.removeCallbacksAndMessages(null);
        if (DebugConfig.isEnabled()) {
            String adx = PropertyStorage.getInstance().getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            if (adx.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                BackgroundExecutor2.executeDelayed(this::notifyAdLoaded, 2000L);
                return;
            } else if (DramaDebug.isSwitchOn()) {
                BackgroundExecutor2.executeDelayed(this::notifyFailed, 2000L);
                return;
            }
        }

        adCore.startLoading();
        // Reset so a flag left true by an earlier timeout that never got a late result cannot
        // swallow this load's result.
        isTimedOut = false;
        // Example: showWithDefaultTimeout passes 5000, so without a load result within 5 seconds
        // the caller gets the failure from onTimeout.
        handler.postDelayed(this::onTimeout, timeOutMiss);
    }

    public void showWithDefaultTimeout() {
        showWithTimeout(5000L);
    }

    /**
     * The tip is stored before show so the proxy can display it on onAdShowing; a null or empty
     * tip shows none, which is how show(activity) works. The debug path simulates showing and
     * completed callbacks instead.
     */
    public void showWithTip(Activity activity, String tip) {
        handler.removeCallbacksAndMessages(null);
        if (DebugConfig.isEnabled()) {
            String adx = PropertyStorage.getInstance().getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            if (adx.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                BackgroundExecutor2.executeDelayed(this::showTipAd, 1L);
                return;
            }
        }

        tipText = tip;
        adCore.show(activity);
    }

    /**
     * The dialog data carries the tip as content and is consumed by the proxy on the next
     * onAdShowing.
     */
    public void showDialog(Activity activity, String tip) {
        handler.removeCallbacksAndMessages(null);
        if (DebugConfig.isEnabled()) {
            String adx = PropertyStorage.getInstance().getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            if (adx.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                BackgroundExecutor2.executeDelayed(this::showDialogAd, 1L);
                return;
            }
        }

        pendingDialog = new Dialog2.DialogData();
        pendingDialog.duration = -1L;
        pendingDialog.content = tip;
        adCore.show(activity);
    }

    public void showIfLoaded() {
        if (AppStateManager.getInstance().isFeatureEnabled()) {
            adCore.preloadAd();
        }
    }

    public void pause() {
        adCore.pauseAd();
    }

    public void resume() {
        adCore.resumeAd();
    }

    public boolean isReady() {
        return adCore.isAdReady();
    }

    public void destroy() {
        adCore.destroyAd();
    }


    public AdRequest getParam() {
        return adCore.getRequest();
    }

    /**
     * The failure is sent before the flag is set, so the proxy's onAdFailed still sees false and
     * forwards it; only results arriving later are swallowed.
     */
    private void onTimeout() {
        if (listenerProxy != null) {
            // 直接将加载超时告知
            listenerProxy.onAdFailed(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        isTimedOut = true;
    }

    /**
     * Reached only from the debug path of showDialog; the proxy still counts the showing for the
     * position.
     */
    private void showDialogAd() {
        if (listenerProxy != null) {
            listenerProxy.onAdShowing();
            listenerProxy.onAdCompleted();
        }
    }

    private void showTipAd() {
        if (listenerProxy != null) {
            listenerProxy.onAdShowing();
            listenerProxy.onAdCompleted();
        }
    }

    /**
     * Debug results for showWithTimeout go through the proxy, so the timeout flag and cancellation
     * apply to them as to real ones.
     */
    private void notifyAdLoaded() {
        if (listenerProxy != null) {
            listenerProxy.onAdLoaded();
        }
    }

    private void notifyFailed() {
        if (listenerProxy != null) {
            listenerProxy.onAdFailed(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * Inner class, so it reads and clears the outer loader's handler and flags. Each callback runs
     * the base class first, then forwards to the wrapped listener.
     */
    public class AdListenerProxy extends AdListener {
        private final AdComponent adCore;
        private final AdListener listener;

        public AdListenerProxy(AdComponent core, AdListener listener) {
            this.adCore = core;
            this.listener = listener;
        }

        @Override
        public void onAdShown() {
            super.onAdShown();
            listener.onAdShown();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            listener.onAdClicked();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            handler.removeCallbacksAndMessages(null);
            // 看是否已经超时
            if (isTimedOut) {
                // 如果已超时，那么重置flag
                isTimedOut = false;
                // 并跳过这次回调
                return;
            }
            listener.onAdLoaded();
        }

        @Override
        public void onAdCompleted() {
            super.onAdCompleted();
            listener.onAdCompleted();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            listener.onAdImpression();
        }

        @Override
        public void onAdFailed(String msg) {
            super.onAdFailed(msg);
            // Cancels the timeout as onAdLoaded does; a failure arriving after a timeout is
            // dropped because the caller already received one.
            handler.removeCallbacksAndMessages(null);
            // 看是否已经超时
            if (isTimedOut) {
                // 如果已超时，那么重置flag
                isTimedOut = false;
                // 并跳过这次回调
                return;
            }
            listener.onAdFailed(msg);
        }

        @Override
        public void onAdSkipped() {
            super.onAdSkipped();
            listener.onAdSkipped();
        }

        @Override
        public void onAdVideoEnd() {
            super.onAdVideoEnd();
            listener.onAdVideoEnd();
        }

        @Override
        public void onAdPaused() {
            super.onAdPaused();
            listener.onAdPaused();
        }

        @Override
        public void onAdShowing() {
            super.onAdShowing();

            // Counts each showing per position id; skipped when the request or its id is null.
            if (adCore.getRequest() != null
                    && adCore.getRequest().getPositionId() != null) {
                //当前广告计数器加1
                AppDataStore.INSTANCE.incrementCounter(adCore.getRequest().getPositionId());
            }
            // The tip takes priority: with both pending, only the tip shows now and the dialog
            // waits for a later showing.
            if (!TextUtils.isEmpty(tipText)) {
                // 现实广告之前，看看是否有提示信息
                Activity currentContext = ActivityUtils.getTopActivity();
                // Without a top activity nothing is shown, but the tip is cleared anyway and not
                // retried.
                if (currentContext != null) {
                    AdTipView tipView = new AdTipView(currentContext);
                    tipView.bind(getParam().getPositionId(), tipText, null);
                    tipView.show(getParam().getPositionId());
                }
                tipText = null;
            } else if (pendingDialog != null) {
                Activity currentContext = ActivityUtils.getTopActivity();
                if (currentContext != null) {
                    new Dialog2(currentContext).show(pendingDialog);
                }
                pendingDialog = null;
            }
            listener.onAdShowing();
        }

        @Override
        public void onAdDismissed() {
            super.onAdDismissed();
            listener.onAdDismissed();
        }

        @Override
        public void onRewardEarned() {
            super.onRewardEarned();
            listener.onRewardEarned();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            listener.onAdClosed();
        }

        @Override
        public void onAdError(StatusMessage info) {
            super.onAdError(info);
            listener.onAdError(info);
        }
    }
}
