package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

/** Parameters of an ad request: context or activity, the ad ids, containers, flags, timeout, its listener and native template. */
public class AdRequest {

    private Context context;
    private Activity activity;
    private Application application;
    private String posId;
    private String placementId;
    private String slotId;
    private String positionId;
    private String position;
    private String adId;
    private String adKey;
    private String code;
    private String param;
    private String tag;
    private ViewGroup container;
    private ViewGroup bannerContainer;
    private boolean enabled;
    private boolean autoLoad;
    private long timeout;
    private AdListener listener;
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
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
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
