/*
 * Coordinates a one-shot flow that takes a delay value, loads an ad with it, reports the result to
 * a server and publishes the outcome. The delay can arrive through updateDelay before or after
 * flushPending runs: if it is already stored, flushPending acts at once; if not, flushPending
 * waits up to 5 seconds for updateDelay, and the shared waiting flag decides which call moves the
 * flow on. fetchAndRequest loads the ad and passes its AdInfo to reportToServer, which sends it
 * signed; every ending then goes through notifyResult, except the timeout, which goes through
 * resetState.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.debug.InformationEdit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ConfigSyncManager {
    private static volatile ConfigSyncManager instance;
    /**
     * Holds the last delay given to updateDelay while no wait was open; 0 means none has arrived
     * yet and NO_VALUE means the sender had none. flushPending reads it but never clears it.
     */
    private final AtomicLong pendingDelay = new AtomicLong(0);
    /**
     * True only from flushPending seeing a delay of 0 until updateDelay arrives or the timer
     * fires.
     */
    private AtomicBoolean waiting = new AtomicBoolean(false);
    /**
     * Result of the first isAllowed call, kept for the life of the instance; null until then.
     */
    private Boolean allowedCache;

    /**
     * The ad load started by the latest fetchAndRequest; its listener reads this field to get the
     * result.
     */
    public AdComponent activeRequest;
    private Disposable timerDisposable;
    public static final long NO_VALUE = -1L;

    private ConfigSyncManager() {
    }

    /**
     * Double-checked locking; the field is volatile so another thread never sees a half-built
     * instance.
     */
    public static ConfigSyncManager getInstance() {
        if (instance == null) {
            synchronized (ConfigSyncManager.class) {
                if (instance == null) {
                    instance = new ConfigSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * c goes only to the result handler; w is both the sticky event's payload and the handler's
     * second argument.
     */
    private void notifyResult(boolean c, boolean w) {
        postStatusEvent(w);
        ComponentManager.Companion.getInstance().getResultHandler().onResult(c, w);
    }

    private void postStatusEvent(boolean c) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + c;
        ComponentManager.Companion.getInstance().getStatusService().refreshStatus();
        // Posted sticky, so subscribers that register after the outcome still receive the latest
        // status.
        EventBus.getDefault().postSticky(new MainThreadSubscriberF(c));
    }

    private void releaseRequest() {
        if (activeRequest != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            activeRequest.cancel();
            activeRequest = null;
        }
    }

    /**
     * In debug mode, a mock value other than one reserved string skips the ad load and reports a
     * synthetic AdInfo carrying that number, e.g. "3.5" is sent as value 3.5. A mock that does not
     * parse returns false, so fetchAndRequest goes on with the real load.
     */
    private boolean tryLocalReport() {
        if (DebugConfig.isEnabled()) {
            String mock = InformationEdit.getMockValue();
            if (!TextUtils.isEmpty(mock) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mock)) {
                AdInfo info = new AdInfo();
                info.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                info.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                info.setCode(StringDecoder.decode(new byte[]{}, new byte[]{}));
                try {
                    info.setValue(Double.parseDouble(mock));
                } catch (NumberFormatException e) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    return false;
                }
                reportToServer(info);
                return true;
            }
        }
        return false;
    }

    private void fetchAndRequest(long delay) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (tryLocalReport()) return;
        // Any earlier load is cancelled and dropped before the new one is stored, so the listener
        // reads this request from the field.
        releaseRequest();
        AdRequest p = new AdRequest();
        p.setApplication(AppHelper.getApplication());
        // The delay is passed as the ad id text, e.g. 1500 becomes "1500".
        p.setAdId(String.valueOf(delay));
        activeRequest = ComponentManager.Companion.getInstance().getAdService().loadAd(p);
        activeRequest.setListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // Read once into a local; a missing request or result ends the flow as a completed
                // but unsuccessful outcome.
                AdComponent request = activeRequest;
                if (request == null) {
                    notifyResult(true, false);
                    return;
                }
                AdInfo info = request.getResult();
                if (info == null) {
                    notifyResult(true, false);
                    return;
                }
                reportToServer(info);
            }

            @Override
            public void onAdFailed(String string) {
                super.onAdFailed(string);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                notifyResult(true, false);
            }
        });
        activeRequest.start();
    }

    private void onReportError(VolleyError e) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        notifyResult(true, false);
    }

    /**
     * The server's reply body is not used; success turns the preference on and stores the value as
     * text, e.g. 2.5 becomes "2.5".
     */
    private void onReportSuccess(AdInfo adInfo, JSONObject jsonInfo) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        AppStateManager.getInstance().setPreferenceEnabled(true);
        AppStateManager.getInstance().setStringValue(String.valueOf(adInfo.getValue()));
        notifyResult(true, true);
    }

    /**
     * Sends type, value, name and code as one JSON body; the reply goes to onReportSuccess or
     * onReportError, and an exception while building or sending is reported as failure.
     */
    private void reportToServer(AdInfo info) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getType());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getValue());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getName());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getCode());
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + json.toString();
            SignedRequestApi.getInstance().sendRequest(json, res -> onReportSuccess(info, res), err -> onReportError(err));
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(true, false);
        }
    }

    private void scheduleTimer() {
        // Fires once after 5 seconds on an io thread unless cancelTimer disposes it first.
        timerDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(ts -> onTimerFired(ts));
    }

    private void onTimerFired(Long ts) throws Exception {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Cleared before the timeout is announced, so a later updateDelay only stores its value
        // and starts no fetch.
        waiting.set(false);
        resetState();
    }

    /**
     * The timeout ending posts a false status and calls onTimeout on the result handler instead of
     * onResult.
     */
    private void resetState() {
        postStatusEvent(false);
        ComponentManager.Companion.getInstance().getResultHandler().onTimeout();
    }

    /**
     * Checks in order: feature off gives false; date expired gives true even if a user id exists;
     * a user id or the stored flag being false gives false; otherwise true. The answer is cached,
     * so later state changes do not alter it.
     */
    public boolean isAllowed() {
        if (allowedCache == null){
            if (!AppStateManager.getInstance().isFeatureEnabled()){
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                allowedCache = false;
                return false;
            }
            if (AppStateManager.getInstance().isDateExpired()){
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                allowedCache = true;
                return true;
            }
            if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().getUserService().getUserId()) || AppStateManager.getInstance().isStoredFlagFalse()){
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                allowedCache = false;
                return false;
            }
            allowedCache = true;
        }
        return allowedCache;
    }

    /**
     * If flushPending is waiting, the timer is cancelled and the flow continues now: NO_VALUE ends
     * with failure, and any other value, 0 included, starts a fetch. With no wait open, the value
     * is only stored for flushPending.
     */
    public void updateDelay(long delay) {
        if (waiting.get()){
            waiting.set(false);
            cancelTimer();
            if (delay != NO_VALUE){
                fetchAndRequest(delay);
            } else {
                notifyResult(false, false);
            }
        } else {
            pendingDelay.set(delay);
        }
    }

    /**
     * A disallowed state ends at once with failure. Otherwise the stored delay decides: 0 opens a
     * wait of up to 5 seconds for updateDelay, NO_VALUE ends with failure, and any other value
     * starts the fetch immediately.
     */
    public void flushPending() {
        if (!isAllowed()){
            waiting.set(false);
            notifyResult(false, false);
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingDelay.get();
        long val = pendingDelay.get();
        if (val == 0){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            waiting.set(true);
            scheduleTimer();
        } else if (val == NO_VALUE){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            waiting.set(false);
            notifyResult(false, false);
        } else {
            waiting.set(false);
            fetchAndRequest(val);
        }
    }

    /**
     * Does nothing if no timer was ever scheduled; the field keeps its disposed value afterwards.
     */
    public void cancelTimer() {
        if (timerDisposable != null) timerDisposable.dispose();
    }

    /**
     * Static entry points that let code holding an instance reach the private report and notify
     * steps.
     */
    public static void sendReport(ConfigSyncManager configSyncManager, AdInfo info) {
        configSyncManager.reportToServer(info);
    }

    public static void notifyStatic(ConfigSyncManager configSyncManager, boolean b, boolean b1) {
        configSyncManager.notifyResult(b, b1);
    }
}
