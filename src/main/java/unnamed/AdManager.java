/*
 * Keeps one AdComponent per ad id for an Activity and sends each component's lifecycle events to a
 * JsCallback as a JSON string carrying the id and a numeric status. loadAd builds a component only
 * for an unseen id: a sized one from the provider when the cache type is 1 and both size fractions
 * are present, otherwise one from an AdRequest. loadAd clears the id's adLoaded flag, and onLoaded
 * sets it again; showLoadedAd requires that flag before it posts showAd to the main thread.
 * presentAd parks a Runnable in pendingCallbacks, which onError runs only on the configured
 * fallback status and onShown discards. The static adShowing and lastShowTime are shared by every
 * instance: onShown sets the flag, and onClosed clears it and records the time.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.statistics.SensorsMustangAD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    private static final String logTag = StringDecoder.decode(new byte[] {  },
new byte[] {  });

    private Activity activity;
    /**
     * Components keyed by ad id; entries are added only in loadAd and never removed, so a later
     * loadAd for the same id reuses the component and only calls load() again.
     */
    private HashMap<String, AdComponent> ads;
    /**
     * Per-id readiness: loadAd stores false before any load and onLoaded stores true; showLoadedAd
     * accepts only Boolean.TRUE, so a missing entry counts as not loaded.
     */
    private HashMap<String, Boolean> adLoaded;
    /**
     * Holds at most one action per ad id; a second presentAd for the same id replaces an action
     * that has not run yet.
     */
    private HashMap<String, Runnable> pendingCallbacks;

    /**
     * Static, so shared by all AdManager instances; set in onShown, cleared in onClosed and in the
     * non-fallback branch of onError, and writable through setAdShowing.
     */
    private static boolean adShowing = false;
    /**
     * Milliseconds from System.currentTimeMillis, written by onClosed only when adShowing was
     * true; stays 0 until the first such close.
     */
    private static long lastShowTime = 0;
    /**
     * Set by destroy and never reset; it blocks showAd and deferAdLoad but not loadAd, dismissAd
     * or dispatchAdEvent.
     */
    private boolean destroyed;

    /**
     * The activity is used to build requests and containers, and by showAd as the fallback when no
     * top activity is found.
     */
    public AdManager(Activity activity) {
        this.ads = new HashMap<>();
        this.adLoaded = new HashMap<>();
        this.pendingCallbacks = new HashMap<>();
        this.activity = activity;
    }

    /**
     * Presents the specified ad and keeps the action under the ad id.
     * The action runs if the ad reports the fallback status.
     * 
     * @param component the ad to be presented.
     * @param adId the ad unit ID.
     */
    private void deferAdLoad(String adId, Runnable action, AdComponent component) {
        // After destroy the action is neither stored nor run and nothing is presented.
        if (destroyed) {
            return;
        }

        // Save the pending action; it is run or dropped by the ad's listener.
        pendingCallbacks.put(adId, action);
        // The action is stored before present, so a listener event raised while present runs
        // already finds it.
        component.present(activity);
    }

    public void destroy() {
        // Only flips the flag; stored components keep their listeners and can still deliver
        // events.
        destroyed = true;
    }

    /**
     * Loads the specified ad.
     * @param info JSON object containing the ad id and other options.
     * @param callback receives the ad's status events.
     * @return an AdComponent instance representing the load ad component.
     * @throws JSONException
     */
    public AdComponent loadAd(JSONObject info, JsCallback
            callback) throws JSONException {
        // Returns null without touching any map when info is null.
        if (info == null || ads == null) {
            return null;
        }

        // A missing id key gives an empty string from optString, which is then used as an ordinary
        // map key.
        final String adId = info.optString(StringDecoder.decode(new byte[] {  },
    new byte[] {  }));
        // One data object per new component is shared by all its listener methods: each event
        // overwrites the same status field and sends the whole object, so the id stored next goes
        // out with every event.
        JSONObject data = new JSONObject();
        data.put(StringDecoder.decode(new byte[] {  },
new byte[] {  }), adId);

        AdComponent ad = ads.get(adId);
        // Cleared before the lookup, so a reloaded component cannot be shown until its next
        // onLoaded.
        adLoaded.put(adId, false);

        // The listener is built only for a new id, so it keeps the callback and data from the
        // first loadAd for that id; callbacks passed in later calls for the same id receive no
        // events.
        if (ad == null) {
            AdRequest request = new
                    AdRequest();
            request.setActivity(this.activity);
            request.setAdId(adId);
            AdListener adListener = new AdListener() {
                @Override
                public void onLoaded() {
                    // The flag is set before status 1 is reported, so a show request sent in reply
                    // to this event passes the check in showLoadedAd.
                    adLoaded.put(adId, true);
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    try {
                        data.put(StringDecoder.
                            decode(new byte[] {  },
                            new byte[] {  }), 1);
                        callback.call(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewarded() {
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    try {
                        data.put(StringDecoder.
                            decode(new byte[] {  },
                            new byte[] {  }), 8);
                        callback.call(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onVideoFinished() {
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    try {
                        data.put(StringDecoder.
                            decode(new byte[] {  },
                            new byte[] {  }), 7);
                        callback.call(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClosed() {
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    try {
                        data.put(StringDecoder.
                            decode(new byte[] {  },
                            new byte[] {  }), 6);
                        callback.call(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only a close that ends a shown ad records lastShowTime; a close while
                    // adShowing is already false leaves the time unchanged.
                    if (adShowing) {
                        adShowing = false;
                        lastShowTime = System.currentTimeMillis();
                    }
                }

                @Override
                public void onCompleted() {
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    try {
                        data.put(StringDecoder.
                            decode(new byte[] {  },
                            new byte[] {  }), 10);
                        callback.call(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onShown() {
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });

                    // Once the ad is shown the fallback no longer applies, so the parked action is
                    // dropped without running.
                    if (pendingCallbacks.get(adId) != null) {
                        pendingCallbacks.remove(adId);
                    }

                    try {
                        data.put(StringDecoder.
                            decode(new byte[] {  },
                            new byte[] {  }), 4);
                        callback.call(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Set after the callback, so code that reacts to status 4 synchronously still
                    // sees the previous value.
                    adShowing = true;

                    // Sensors MustangAD
                    if (ComponentManager.Companion.getInstance().getDeviceComponent().getChannel().startsWith(StringDecoder.decode(new byte[] {  },
                        new byte[] {  }))) {
                        SensorsMustangAD.Companion ad = SensorsMustangAD.Companion;
                        ad.getInstance().trackShow(ads.get(adId));
                        ad.getInstance().trackImpression(ads.get(adId));
                        ad.getInstance().trackExposure(ads.get(adId), adId);
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    String log = StringDecoder.decode(new byte[] {  }, new byte[] {  }) + msg;

                    try {
                        data.put(StringDecoder.
                            decode(new byte[] {  },
                            new byte[] {  }), 2);
                        callback.call(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClicked() {
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    try {
                        data.put(StringDecoder.
                            decode(new byte[] {  },
                            new byte[] {  }), 3);
                        callback.call(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSkipped() {
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    try {
                        data.put(StringDecoder.
                            decode(new byte[] {  },
                            new byte[] {  }), 9);
                        callback.call(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(AdError adObject) {
                    super.onError(adObject);
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });
                    StringDecoder.decode(new byte[] {  },
                        new byte[] {  });

                    // A status equal to the configured fallback status runs and removes the parked
                    // action, reports nothing and leaves adShowing alone; any other status reports
                    // 5 and clears adShowing.
                    if (adObject.getStatus() == ComponentManager.Companion.getInstance().getAdConfig().getFallbackStatus()) {
                        final Runnable savedAction = pendingCallbacks.get(adId);
                        if (savedAction != null) {
                            savedAction.run();
                            pendingCallbacks.remove(adId);
                        }
                    } else {
                        try {
                            data.put(StringDecoder.
                                decode(new byte[] {  },
                                new byte[] {  }), 5);
                            callback.call(data.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        adShowing = false;
                    }
                }
            };

            // Defaults to -1 when the key is absent, which, like any value other than 1, takes the
            // AdRequest path below.
            int cacheType = info.optInt(StringDecoder.decode(new byte[] {  },
            new byte[] {  }), -1);
            if (cacheType == 1) {
                double width = info.optDouble(StringDecoder.decode(new byte[] {  },
                new byte[] {  }), -1),
                        height = info.optDouble(StringDecoder.decode(new byte[] {  },
                        new byte[] {  }), -1);
                // Sizes are fractions of the screen, and -1 from optDouble marks a missing key; if
                // only one is given, the AdRequest path is used. Example: width 0.5 on a
                // 1080-pixel-wide screen gives a right edge of 540.
                if (width != -1 && height != -1) {
                    // Container sized as a fraction of the screen:
                    // view width = view.getRight()-view.getLeft();
                    // view height = view.getBottom()-view.getTop().
                    FrameLayout viewGroup = new FrameLayout(activity);
                    viewGroup.setLeft(0);
                    viewGroup.setRight((int) (width * ScreenUtils.getScreenWidth()));
                    viewGroup.setTop(0);
                    viewGroup.setBottom((int) (height * ScreenUtils.getScreenHeight()));
                    request.setContainer(viewGroup);
                    // The sized component is stored and returned at once, so this method does not
                    // call load() for it.
                    AdComponent component =
                            ComponentManager.Companion.getInstance().getAdProvider().createSizedAd(this.activity,
                                    info,
                                    adListener);
                    String log = StringDecoder.decode(new byte[] {  }, new byte[] {  }) + adId;

                    ads.put(adId, component);
                    return component;
                }
            }

            // Reached only when the sized branch did not return, so this method has set no
            // container on the request.
            ad = ComponentManager.Companion.getInstance().getAdProvider().createAd(request, adListener);
            String log = StringDecoder.decode(new byte[] {  }, new byte[] {  }) + adId;

            // Other types, or no usable size given.
            ads.put(adId, ad);
        }

        // Runs for every existing id and for each new component built from an AdRequest, starting
        // a load whose results arrive through the listener.
        ad.load();
        return ad;
    }

    /**
     * Show a loaded ad.
     * @param info JSON object containing the ad id and other options.
     * @throws JSONException
     */
    public void showLoadedAd(final JSONObject info) throws JSONException {
        if (ads == null) {
            return;
        }

        final String adId = info.optString(StringDecoder.decode(new byte[] {  },
        new byte[] {  }));

        // optInt defaults to 0, so without the key showAd uses the component's own show.
        final int cachedType = info.optInt(StringDecoder.decode(new byte[] {  },
        new byte[] {  }));

        final AdComponent ad = ads.get(adId);

        // Needs both a stored component and a TRUE loaded flag; otherwise the request is dropped
        // with no callback event.
        if (ad != null && Boolean.TRUE.equals(adLoaded.get(adId))) {
            // Show on the main thread.
            BackgroundExecutor2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showAd(cachedType, info, ad);
                }
            });
        }
    }

    /**
     * Presents an ad and keeps an action to run if it reports the fallback status.
     * @param info JSON object containing the ad id.
     * @param action the action kept for the ad.
     */
    public void presentAd(JSONObject info, Runnable action) {
        if (info == null) {
            return;
        }

        if (ads == null) {
            return;
        }

        final String adId = info.optString(StringDecoder.decode(new byte[] {  },
        new byte[] {  }));

        final AdComponent ad = ads.get(adId);

        // For an unknown id the action is neither stored nor run.
        if (ad != null) {
            BackgroundExecutor2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    deferAdLoad(adId, action, ad);
                }
            });
        }
    }

    /**
     * Dismisses a loaded or loading ad.
     * @param info JSON object containing the ad id.
     * @return true if the ad was found.
     */
    public boolean dismissAd(JSONObject info) {
        if (info == null) {
            return false;
        }

        String adId = info.optString(StringDecoder.decode(new byte[] {  },
        new byte[] {  }));
        // Covers both an absent key, which optString turns into an empty string, and an explicitly
        // empty id.
        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        AdComponent ad = ads.get(adId);
        if (ad != null) {
            // The component stays in ads and its adLoaded value is unchanged, so showLoadedAd can
            // still find it afterwards.
            ad.dismiss();
            String log = StringDecoder.decode(new byte[] {  }, new byte[] {  });

            return true;
        }

        return false;
    }

    /**
     * Helper function for showing a loaded ad.
     * @param cachedType the ad's type; 1 is shown through the ad provider.
     * @param info the ad's detailed information.
     * @param ad the AdComponent object.
     */
    private void showAd(int cachedType, JSONObject info, AdComponent ad) {
        if (destroyed) {
            return;
        }

        // Use the current top activity.
        Activity chosenActivity = ActivityUtils.getTopActivity();
        if (chosenActivity == null) {
            chosenActivity = activity;
        }

        // Type 1 goes to the provider together with the raw info; any other value uses the
        // component's own show.
        if (cachedType == 1) {
            ComponentManager.Companion.getInstance().getAdProvider().showAd(chosenActivity, info,
                    ad);
        } else {
            ad.show(chosenActivity);
        }
    }

    /**
     * Dispatches an event to the ad's component.
     * @param info JSON object containing the ad id.
     * @return true if the ad was found.
     */
    public boolean dispatchAdEvent(JSONObject info) {
        if (info == null) {
            return false;
        }

        String adId = info.optString(StringDecoder.decode(new byte[] {  },
        new byte[] {  }));
        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        AdComponent ad = ads.get(adId);
        if (ad != null) {
            // Only the id is read from info; no event details are passed to the component.
            ad.dispatchEvent();
            StringDecoder.decode(new byte[] {  },
                    new byte[] {  });

            return true;
        }

        return false;
    }

    /**
     * Getters and setters.
     */
    public static boolean isAdShowing() {
        return adShowing;
    }

    public static long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * Returns the value just stored, so the caller gets back its own flag.
     */
    public static boolean setAdShowing(boolean flag) {
        adShowing = flag;
        return adShowing;
    }

    public static long setLastShowTime(long time) {
        lastShowTime = time;
        return lastShowTime;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes affect this manager's
     * lookups.
     */
    public static HashMap getAds(AdManager manager) {
        return manager.ads;
    }

    /**
     * Same live-map rule as getAds; writing TRUE here makes showLoadedAd accept an id that has not
     * loaded.
     */
    public static HashMap getAdLoaded(AdManager manager) {
        return manager.adLoaded;
    }

    /**
     * Live map as well; removing an entry here means a fallback error for that id runs nothing.
     */
    public static HashMap getPendingCallbacks(AdManager
            manager) {
        return manager.pendingCallbacks;
    }
}
