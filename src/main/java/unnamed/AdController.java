/*
 * Wraps an AdPresenter and fans its events out to listeners: the constructor builds a dispatcher
 * that forwards each event first to the single listener set by the constructor or setListener,
 * then to every listener added with addListener. load and reload first ask the AdRequestQueue
 * singleton through a Boolean callback, and only when that callback gets false do they hand
 * loadNow or reloadNow to BackgroundExecutor2. Most other methods delegate straight to the
 * presenter, and the loading flag records which of load or reload ran last.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdController {
    /**
     * Final and assigned last in the constructor; the dispatcher reads it in onAdLoaded and
     * onAdFailed, so one of those events fired from inside the AdPresenter constructor would find
     * it still null.
     */
    private final AdPresenter loader;
    private AdEventListener listener;
    /**
     * A CopyOnWriteArrayList, so dispatch iterates a snapshot: a listener added during an event is
     * first called on the next event, and adding from another thread cannot break a loop in
     * progress. This class offers no way to remove one, and adding the same listener twice makes
     * it receive each event twice.
     */
    private final List<AdEventListener> listeners;
    /**
     * Set true by load and false by reload and not touched by any event, so isLoading reports
     * which of those two ran last rather than whether a request is pending.
     */
    private boolean loading;

    public AdController(Context ctx, @NonNull AdRequestConfig config) {
        // Delegates with a fresh AdParams and no primary listener; one can be set later with
        // setListener.
        this(ctx, config, new AdParams(), null);
    }

    public AdController(Context ctx, @NonNull AdRequestConfig config, AdParams params) {
        this(ctx, config, params, null);
    }

    public AdController(Context ctx, @NonNull AdRequestConfig config, AdParams params, AdEventListener listener) {
        this.listeners = new CopyOnWriteArrayList<>();
        this.loading = false;
        this.listener = listener;
        // Each forwarding method checks the primary listener for null on every call, since
        // setListener may replace or clear it at any time, then loops over the added listeners.
        AdEventListener dispatcher = new AdEventListener() {
            @Override
            public void onAdLoaded() {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String str = AdController.this.loader.getTag() + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                if (AdController.this.listener != null) {
                    AdController.this.listener.onAdLoaded();
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdError err) {
                if (AdController.this.listener != null) {
                    AdController.this.listener.onAdError(err);
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onAdError(err);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String str = AdController.this.loader.getTag() + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                if (AdController.this.listener != null) {
                    AdController.this.listener.onAdFailed(reason);
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onAdFailed(reason);
                }
            }

            @Override
            public void onAdClosed() {
                if (AdController.this.listener != null) {
                    AdController.this.listener.onAdClosed();
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                if (AdController.this.listener != null) {
                    AdController.this.listener.onAdClicked();
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onAdClicked();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (AdController.this.listener != null) {
                    AdController.this.listener.onSkippedVideo();
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onSkippedVideo();
                }
            }

            @Override
            public void onAdShown() {
                if (AdController.this.listener != null) {
                    AdController.this.listener.onAdShown();
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onAdShown();
                }
            }

            @Override
            public void onAdHidden() {
                if (AdController.this.listener != null) {
                    AdController.this.listener.onAdHidden();
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onAdHidden();
                }
            }

            @Override
            public void onAdRewarded() {
                if (AdController.this.listener != null) {
                    AdController.this.listener.onAdRewarded();
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onAdRewarded();
                }
            }

            // onAdExtra, onAdCompleted and onAdRequestError have empty bodies, so these three
            // events reach no listener.
            @Override
            public void onAdExtra(AdExtra extra) {
            }

            @Override
            public void onAdCompleted() {
            }

            @Override
            public void onAdProgress() {
                if (AdController.this.listener != null) {
                    AdController.this.listener.onAdProgress();
                }
                for (AdEventListener it : AdController.this.listeners) {
                    it.onAdProgress();
                }
            }

            @Override
            public void onAdRequestError(AdError err) {
            }
        };
        // Created after listeners, listener and loading are set, so the dispatcher handed to the
        // presenter can already forward to them.
        this.loader = new AdPresenter(ctx, config, params, dispatcher);
    }

    public void load() {
        this.loading = true;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String str = this.loader.getTag() + StringDecoder.decode(new byte[]{},
                new byte[]{});
        // The Boolean passed back must be non-null, because booleanValue is called on it without a
        // check.
        AdRequestQueue.getInstance().requestAd(this, new ResultCallback3<Boolean>() {
            @Override
            public void onResult(Boolean allowed) {
                // Only the false branch starts work here: loadNow runs on BackgroundExecutor2, off
                // the caller's thread, while a true result just builds a tag string.
                if (allowed.booleanValue()) {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String str = AdController.this.loader.getTag() + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                } else {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String str2 = AdController.this.loader.getTag() + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    BackgroundExecutor2.execute(AdController.this.loader::loadNow);
                }
            }
        });
    }

    public void show(Activity act, AdParams params) {
        this.loader.show(act, params);
    }

    public void destroy() {
        this.loader.destroy();
    }

    public void reload() {
        // Unlike load, this clears the loading flag before asking the queue.
        this.loading = false;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String str = this.loader.getTag() + StringDecoder.decode(new byte[]{},
                new byte[]{});
        AdRequestQueue.getInstance().requestAd(this, new ResultCallback3<Boolean>() {
            @Override
            public void onResult(Boolean allowed) {
                if (allowed.booleanValue()) {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String str = AdController.this.loader.getTag() + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                } else {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String str2 = AdController.this.loader.getTag() + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    // Same queue check as load, but the false branch runs reloadNow instead of
                    // loadNow.
                    BackgroundExecutor2.execute(AdController.this.loader::reloadNow);
                }
            }
        });
    }

    public String getTag() {
        return this.loader.getTag();
    }

    public void onActivityStart(Activity act) {
        this.loader.onActivityStart(act);
    }

    public void onActivityStop(Activity act) {
        // Always forwards -1 as the second argument, so callers cannot choose that value.
        this.loader.onActivityStop(act, -1);
    }

    public void release() {
        this.loader.release();
    }

    public AdDataHolder getSession() {
        return this.loader.getSession();
    }

    public void pause() {
        this.loader.pause();
    }

    public void resume() {
        this.loader.resume();
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Calls the presenter directly on the caller's thread, skipping the AdRequestQueue check that
     * reload makes.
     */
    public void reloadNow() {
        this.loader.reloadNow();
    }

    public void clearCache() {
        this.loader.clearCache();
    }

    public AdParams getParams() {
        return this.loader.getParams();
    }

    /**
     * Replaces the primary listener; passing null stops primary delivery while added listeners
     * still get events.
     */
    public void setListener(AdEventListener listener2) {
        this.listener = listener2;
    }

    /**
     * The listener must not be null, since the dispatch loops call it without checking.
     */
    public void addListener(AdEventListener listener2) {
        this.listeners.add(listener2);
    }

    public AdLoader getAdLoader() {
        return this.loader.getAdLoader();
    }
}
