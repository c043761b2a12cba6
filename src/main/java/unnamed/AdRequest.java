/*
 * Gathers one ad request's settings in mutable fields that getters and setters read and write
 * without checks. Context, activity and application are kept apart, and nothing here derives one
 * from another. The flags enabled and autoLoad start false and timeout starts at 0 until set.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Parameters of an ad request: context or activity, the ad position, containers, flags, timeout, its listener and
 * native template. Callers name the position in several ways; all of them stand for the one {@link #posId}.
 */
public class AdRequest {

    private Context context;
    private Activity activity;
    private Application application;
    /**
     * Every position setter overwrites this one field, so the last write wins for all getters:
     * setPlacementId("a") then setCode("b") makes getPlacementId() return "b".
     */
    private String posId;
    /**
     * Held apart from posId; no position alias touches it.
     */
    private String tag;
    private ViewGroup container;
    private ViewGroup bannerContainer;
    /**
     * Reads false until setEnabled(true) is called.
     */
    private boolean enabled;
    private boolean autoLoad;
    /**
     * Starts at 0 and is stored as given, with no unit conversion or range check; negative values
     * are kept too.
     */
    private long timeout;
    /**
     * Reads null until set, so a request built without it carries no listener.
     */
    private AdListener listener;
    /**
     * Reads null until set, as do both containers.
     */
    private AdNativeConfig nativeConfig;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPlacementId() {
        return posId;
    }

    public void setPlacementId(String placementId) {
        this.posId = placementId;
    }

    public String getSlotId() {
        return posId;
    }

    public void setSlotId(String slotId) {
        this.posId = slotId;
    }

    public String getPositionId() {
        return posId;
    }

    public void setPositionId(String positionId) {
        this.posId = positionId;
    }

    public String getPosition() {
        return posId;
    }

    public void setPosition(String position) {
        this.posId = position;
    }

    public String getAdId() {
        return posId;
    }

    public void setAdId(String adId) {
        this.posId = adId;
    }

    /**
     * The only position alias with no getter of its own; read the value back through getPosId or
     * any other position getter.
     */
    public void setAdKey(String adKey) {
        this.posId = adKey;
    }

    public String getCode() {
        return posId;
    }

    public void setCode(String code) {
        this.posId = code;
    }

    /**
     * Returns the position, not a separate parameter value; setParam likewise replaces the
     * position.
     */
    public String getParam() {
        return posId;
    }

    public void setParam(String param) {
        this.posId = param;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public AdListener getListener() {
        return listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public AdNativeConfig getNativeConfig() {
        return nativeConfig;
    }

    public void setNativeConfig(AdNativeConfig nativeConfig) {
        this.nativeConfig = nativeConfig;
    }
}
