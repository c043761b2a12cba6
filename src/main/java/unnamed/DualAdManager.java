/*
 * Requests a primary ad unit and, when given, a secondary one in parallel into the same container,
 * and routes both loaders' events through one shared AdCallback that reports to an
 * ExternalAdListener. Atomic flags record each unit's load or failure. A lock makes the load
 * report and the fallback expiry exclude each other. scheduleTimeouts arms two main-thread timers:
 * an SDK timeout, after which a loaded secondary may be reported, and a fallback timeout that
 * reports expiry if no load was reported. show picks a loaded unit, taking the secondary only when
 * its eCPM is higher, then arms a display timeout; destroy cancels timers and releases both
 * loaders.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主副两个广告位同时请求，展示时选用已加载且 eCPM 较高的一条。
 */
public class DualAdManager {

  public final String logTag = StringDecoder.decode(new byte[]{  },
          new byte[]{});

  /**
   * Created by loadPrimary and loadSecondary and nulled by destroy; activeLoader is chosen anew on
   * each show call.
   */
  private AdComponent primaryLoader;
  private AdComponent secondaryLoader;
  private AdComponent activeLoader;

  private AdCallback adCallback;

  private ExternalAdListener externalListener;

  /**
   * -1 means not read yet; getCachedDelay fills it from SplashConfig, and getTimeout treats it as
   * seconds.
   */
  private int cachedDelay = -1;

  /**
   * Whole seconds recorded when a timer fires; -1 until then. The secondary's onAdLoaded compares
   * it times 1000 with getTimeout, so -1 (giving -1000) always defers the report.
   */
  private final AtomicInteger elapsedSeconds = new AtomicInteger(-1);
  /**
   * Set once a load has been reported to the external listener; it then blocks further load
   * reports and the fallback expiry.
   */
  private final AtomicBoolean stopped = new AtomicBoolean(false);
  private final AtomicBoolean primaryLoaded = new AtomicBoolean(false);
  private final AtomicBoolean secondaryReady = new AtomicBoolean(false);
  private final AtomicBoolean primaryFailed = new AtomicBoolean(false);
  private final AtomicBoolean failedSecondary = new AtomicBoolean(false);
  /**
   * Set when the fallback timer reports expiry; onAdLoaded then ignores any later load.
   */
  private final AtomicBoolean fallbackTimedOut = new AtomicBoolean(false);
  /**
   * Guards the stopped and fallbackTimedOut checks and the report that follows them, so onAdLoaded
   * and onFallbackTimeout cannot interleave.
   */
  private final Object lock = new Object();
  private final AtomicBoolean hasSecondaryUnit = new AtomicBoolean(false);
  /**
   * Both handlers post to the main looper, so their runnables run on the main thread; this one
   * holds the two load timers, delayHandler holds the display timeout.
   */
  private Handler timeoutHandler = new Handler(Looper.getMainLooper());
  private final Handler delayHandler = new Handler(Looper.getMainLooper());

  /**
   * Mapped from JSON by fastjson through the JSONField names; splitUserGroups returns null when
   * userGroup is null.
   */
  public static class AdGroupConfig {
    @JSONField(name = "userGroup") public String userGroup;

    @JSONField(name = "timeout") public int timeout;

    public String[] splitUserGroups() {
      return userGroup != null ? userGroup.split(StringDecoder.decode(new byte[]{  },
              new byte[]{})) : null;
    }
  }

  /**
   * 对外的广告事件回调。
   */
  public interface ExternalAdListener {
    void onAdLoaded();

    void onAdSkipped();

    void onAdHidden();

    void onAdVisible(boolean primary);

    /**
     * 所有广告位均加载失败
     */
    void onAdTimeout();

    void onAdExpired();
  }

  public interface AdCallback {
    void onAdLoaded();

    void onAdReady(boolean primary);

    void onAdClicked();

    void onAdExposed();

    void onAdFailed(String errorMsg);

    void onAdProgress(boolean primary);

    void onAdSwitched(boolean primary);

    void onAdPaused();
  }

  /**
   * 加载主广告位，副广告位不为空时一并加载。
   */
  public void load(@NonNull Context context, @NonNull String unitId1, @Nullable String unitId2,
                   @NonNull final ViewGroup container) {
    // One instance serves both loaders. The boolean passed to the visibility callbacks is each
    // listener's isAdSourceReady result, not which unit sent the event.
    adCallback = new AdCallback() {
      public boolean isClicked = false;

      @Override
      public void onAdLoaded() {
        synchronized (lock) {
          if (!fallbackTimedOut.get()) {
            // Clears both pending load timers, so neither the SDK timeout nor the fallback fires
            // after a load has been reported.
            cancelTimeouts();
            if (externalListener != null && !stopped.get()) {
              StringDecoder.decode(new byte[]{  },
                      new byte[]{});
              StringDecoder.decode(new byte[]{  },
                      new byte[]{});
              externalListener.onAdLoaded();
              stopped.set(true);
            }
          }
        }
      }

      @Override
      public void onAdReady(boolean primary) {
        notifyVisibilityChange(primary);
      }

      @Override
      public void onAdProgress(boolean primary) {
        notifyVisibilityChange(primary);
      }

      @Override
      public void onAdSwitched(boolean primary) {
        notifyVisibilityChange(primary);
      }

      private void notifyVisibilityChange(boolean primaryVisible) {
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        if (externalListener != null) {
          externalListener.onAdVisible(primaryVisible);
        }
      }

      @Override
      public void onAdExposed() {
        if (externalListener != null) {
          externalListener.onAdSkipped();
        }
      }

      @Override
      public void onAdClicked() {
        isClicked = true;
      }

      @Override
      public void onAdFailed(String error) {
        // With two units, a timeout is reported only after both have failed. If one fails while
        // the other has already loaded, the load is reported at once; for example, a primary
        // failure after the secondary loaded skips waiting for the SDK timeout. If the other unit
        // is still pending, nothing is reported.
        if (hasSecondaryUnit.get()) {
          if (primaryFailed.get() && failedSecondary.get()) {
            StringDecoder.decode(new byte[]{  },
                    new byte[]{});
            String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + error;
            cancelTimeouts();
            if (externalListener != null) {
              externalListener.onAdTimeout();
            }
          } else {
            // 另一广告位已加载成功时仍按加载完成处理
            if (primaryLoaded.get() || secondaryReady.get()) {
              onAdLoaded();
            }
          }
        } else {
          // With one unit, its failure alone ends loading with onAdTimeout.
          if (primaryFailed.get()) {
            StringDecoder.decode(new byte[]{  },
                    new byte[]{});
            String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + error;
            cancelTimeouts();
            if (externalListener != null) {
              externalListener.onAdTimeout();
            }
          }
        }
      }

      @Override
      public void onAdPaused() {
        StringDecoder.decode(new byte[]{  }, new byte[]{});
        StringDecoder.decode(new byte[]{  }, new byte[]{});
        if (externalListener != null) {
          externalListener.onAdHidden();
        }
      }
    };
    // TextUtils.isEmpty treats both null and "" as no secondary unit.
    if (!TextUtils.isEmpty(unitId2)) {
      hasSecondaryUnit.set(true);
    }
    // The primary is started first. Both loaders share the same container and callback.
    loadPrimary(context, unitId1, container, adCallback);
    if (hasSecondaryUnit.get()) {
      loadSecondary(context, unitId2, container, adCallback);
    }
  }

  /**
   * Cancels the load timers and the display timeout before destroying the loaders. The flags are
   * not reset.
   */
  public void destroy() {
    cancelTimeouts();
    delayHandler.removeCallbacksAndMessages(null);
    if (primaryLoader != null) {
      primaryLoader.destroy();
      primaryLoader = null;
    }
    if (secondaryLoader != null) {
      secondaryLoader.destroy();
      secondaryLoader = null;
    }
  }

  public void setExternalListener(ExternalAdListener listener) {
    externalListener = listener;
  }

  private void loadPrimary(Context context, String unitId1, final ViewGroup container, @NonNull final AdCallback callback) {
    AdRequest adRequest = new AdRequest();
    adRequest.setContext(context);
    adRequest.setPositionId(unitId1);
    adRequest.setContainer(container);
    adRequest.setEnabled(true);
    adRequest.setTag(StringDecoder.decode(new byte[]{  },
            new byte[]{}));
    // Unlike the secondary, a primary load is reported at once without waiting for the SDK
    // timeout.
    primaryLoader = ComponentManager.ComponentRegistry.getInstance().getAdProvider().createLoader(adRequest, new AdListener() {
      @Override
      public void onAdLoaded() {
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        primaryLoaded.set(true);
        callback.onAdLoaded();
      }

      @Override
      public void onAdReady() {
        // Any primary display event cancels the display timeout that show posted.
        delayHandler.removeCallbacksAndMessages(null);
        callback.onAdReady(isAdSourceReady());
      }

      private boolean isAdSourceReady() {
        // True only when the loader exists, has ad info, and the provider reports that info's
        // source as available.
        return primaryLoader != null && primaryLoader.getAdInfo() != null && ComponentManager.ComponentRegistry.getInstance().getAdProvider().isSourceAvailable(primaryLoader.getAdInfo().getSourceName());
      }

      @Override
      public void onAdFailed(String errorMsg) {
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + errorMsg;
        delayHandler.removeCallbacksAndMessages(null);
        // Set before forwarding so the shared onAdFailed already sees this failure when it checks
        // the flags.
        primaryFailed.set(true);
        callback.onAdFailed(errorMsg);
      }

      @Override
      public void onAdProgress() {
        delayHandler.removeCallbacksAndMessages(null);
        callback.onAdProgress(isAdSourceReady());
      }

      @Override
      public void onAdSwitched() {
        delayHandler.removeCallbacksAndMessages(null);
        callback.onAdSwitched(isAdSourceReady());
      }

      @Override
      public void onAdExposed() {
        super.onAdExposed();
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        callback.onAdExposed();
      }

      @Override
      public void onAdClicked() {
        callback.onAdClicked();
      }

      @Override
      public void onAdPaused(AdEventInfo eventData) {
        super.onAdPaused(eventData);
        delayHandler.removeCallbacksAndMessages(null);
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + eventData.getMessage() + StringDecoder.decode(new byte[]{  },
                new byte[]{});
        // Reaches the external listener as onAdHidden.
        callback.onAdPaused();
      }
    });
    String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + unitId1 + StringDecoder.decode(new byte[]{  }, new byte[]{});
    startLoader(primaryLoader);
  }

  private void loadSecondary(Context context, String unitId2, final ViewGroup container, final AdCallback localCallback) {
    AdRequest adRequest = new AdRequest();
    adRequest.setContext(context);
    adRequest.setPositionId(unitId2);
    adRequest.setContainer(container);
    adRequest.setEnabled(true);
    adRequest.setTag(StringDecoder.decode(new byte[]{  },
            new byte[]{}));
    // Unlike the primary listener, this one leaves delayHandler alone and has no onAdPaused
    // handling.
    AdListener adListener = new AdListener() {
      @Override
      public void onAdReady() {
        localCallback.onAdReady(isAdSourceReady());
      }

      private boolean isAdSourceReady() {
        return secondaryLoader != null && secondaryLoader.getAdInfo() != null && ComponentManager.ComponentRegistry.getInstance().getAdProvider().isSourceAvailable(secondaryLoader.getAdInfo().getSourceName());
      }

      @Override
      public void onAdLoaded() {
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        secondaryReady.set(true);
        // 已过 SDK 超时点才立即回调，否则等 onDelayElapsed
        int currentTimeoutMs = getTimeout();
        // Example: getTimeout is 3000. Before the SDK timer fires, -1 times 1000 is -1000, below
        // 3000, so the report waits for onDelayElapsed. After it sets 3, 3000 is at least 3000 and
        // the load is reported here.
        if (elapsedSeconds.get() * 1000 >= currentTimeoutMs) {
          localCallback.onAdLoaded();
        }
      }

      @Override
      public void onAdFailed(String errorMsg) {
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + errorMsg;
        // Set before forwarding so the shared onAdFailed can see that both units failed.
        failedSecondary.set(true);
        localCallback.onAdFailed(errorMsg);
      }

      @Override
      public void onAdProgress() {
        localCallback.onAdProgress(isAdSourceReady());
      }

      @Override
      public void onAdSwitched() {
        localCallback.onAdSwitched(isAdSourceReady());
      }

      @Override
      public void onAdExposed() {
        super.onAdExposed();
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        localCallback.onAdExposed();
      }

      @Override
      public void onAdClicked() {
        localCallback.onAdClicked();
      }
    };
    secondaryLoader = ComponentManager.ComponentRegistry.getInstance().getAdProvider().createLoader(adRequest, adListener);
    String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + unitId2;
    startLoader(secondaryLoader);
  }

  /**
   * 展示已加载的广告；两条都加载时选 eCPM 较高者。
   */
  public void show(Activity activity) {
    // Reset on each call. The primary is the default whenever it loaded.
    activeLoader = null;
    if (primaryLoaded.get()) {
      activeLoader = primaryLoader;
    }
    if (secondaryReady.get()) {
      if (activeLoader == null) {
        activeLoader = secondaryLoader;
        int currentTimeoutMs = getTimeout();
        String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + currentTimeoutMs + StringDecoder.decode(new byte[]{  },
                new byte[]{});
      } else {
        // Example: primary 1.5 and secondary 2.0 selects the secondary. A tie keeps the primary.
        double primaryScore = activeLoader.getAdInfo().getEcpm();
        double secondaryScore = secondaryLoader.getAdInfo().getEcpm();
        String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + primaryScore + StringDecoder.decode(new byte[]{  }, new byte[]{}) + secondaryScore;
        if (secondaryScore > primaryScore) {
          activeLoader = secondaryLoader;
          StringDecoder.decode(new byte[]{  },
                  new byte[]{});
        }
      }
    }
    if (activeLoader != null) {
      // prepareShow is called before show on the chosen loader.
      activeLoader.prepareShow();
      activeLoader.show(activity);
      final String sdkType = activeLoader.getSdkInfo() != null ? activeLoader.getSdkInfo().getSourceName() : "";
      String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + sdkType;
      // The value is in seconds, and -1 means no display timeout. Multiplying by 1000L does the
      // arithmetic in long.
      final int delay = RemoteTimeoutConfig.getInstance().getCachedTimeout();
      if (delay != -1) {
        // Drops any earlier display timeout so only the latest show is timed.
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(() -> onDelayedShow(delay), delay * 1000L);
      } else {
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
      }
    } else {
      delayHandler.removeCallbacksAndMessages(null);
      StringDecoder.decode(new byte[]{  }, new byte[]{});
    }
  }

  /**
   * 启动 SDK 超时与兜底超时两个计时。
   */
  public void scheduleTimeouts() {
    // Clears timers from an earlier call so repeated calls do not stack.
    cancelTimeouts();
    StringDecoder.decode(new byte[]{  }, new byte[]{});
    int failoverTimeout = RemoteTimeoutConfig.getInstance().getTimeoutMs();
    int sdkTimeout = getTimeout();
    if (sdkTimeout > 0) {
      final int delay = sdkTimeout;
      // Skipped when the timeout is zero or less. It fires 10 ms early but passes the full value
      // on. Example: cached delay 3 s and remote 5000 ms post this at 2990 ms and the fallback at
      // 5000 ms.
      timeoutHandler.postDelayed(() -> onDelayElapsed(delay), sdkTimeout - 10);
    }
    // The fallback timer is always posted, whatever the SDK timeout is.
    timeoutHandler.postDelayed(() -> {
      onFallbackTimeout(failoverTimeout);
    }, failoverTimeout);
  }

  public int getCachedDelay() {
    // Read at most once unless SplashConfig itself returns -1, in which case it is read again on
    // each call.
    if (cachedDelay == -1) {
      cachedDelay = SplashConfig.getInstance().getTimeout();
    }
    return cachedDelay;
  }

  public AdComponent getActiveLoader() {
    return activeLoader;
  }

  private void startLoader(AdComponent loader) {
    loader.prepare();
    loader.load();
  }

  /**
   * 毫秒，不超过兜底超时。
   */
  private int getTimeout() {
    // Example: a cached delay of 4 s gives 4000 ms, which a remote limit of 3000 caps to 3000.
    int currentTimeoutMs = getCachedDelay() * 1000;
    int rootTimeoutMs = RemoteTimeoutConfig.getInstance().getTimeoutMs();
    if (currentTimeoutMs >= rootTimeoutMs) {
      currentTimeoutMs = rootTimeoutMs;
    }
    return currentTimeoutMs;
  }

  public void cancelTimeouts() {
    // Affects only the load timers. The display timeout on delayHandler is cleared by show and
    // destroy.
    timeoutHandler.removeCallbacksAndMessages(null);
  }

  private void onDelayElapsed(int initialTimeoutMs) {
    String stopReason = StringDecoder.decode(new byte[]{  },
            new byte[]{}) + initialTimeoutMs + StringDecoder.decode(new byte[]{  },
            new byte[]{});
    // Integer division keeps whole seconds, so 2500 ms is stored as 2.
    elapsedSeconds.set(initialTimeoutMs / 1000);
    // A secondary that loaded before this timer is reported now. A later one is reported from its
    // own onAdLoaded.
    if (secondaryReady.get()) {
      adCallback.onAdLoaded();
    }
  }

  private void onFallbackTimeout(int finalTimeoutMs) {
    // Also updates the elapsed seconds, so the secondary's timeout check passes after the fallback
    // fires.
    elapsedSeconds.set(finalTimeoutMs / 1000);
    String stopReason = StringDecoder.decode(new byte[]{  },
            new byte[]{}) + elapsedSeconds.get() + StringDecoder.decode(new byte[]{  },
            new byte[]{});
    synchronized (lock) {
      // Expiry is reported only if no load was reported first. Setting fallbackTimedOut makes
      // onAdLoaded drop any later load.
      if (!stopped.get()) {
        fallbackTimedOut.set(true);
        StringDecoder.decode(new byte[]{  },
                new byte[]{});
        if (externalListener != null) {
          externalListener.onAdExpired();
        }
      }
    }
  }

  /**
   * The parameter hides the field of the same name and holds the display delay in seconds. The
   * chosen loader is told its display time is over.
   */
  private void onDelayedShow(int elapsedSeconds) {
    String stopReason = StringDecoder.decode(new byte[]{  }, new byte[]{}) + elapsedSeconds + StringDecoder.decode(new byte[]{  }, new byte[]{});
    if (activeLoader != null) {
      activeLoader.onDisplayTimeout();
    }
  }

}
