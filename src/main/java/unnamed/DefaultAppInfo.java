/*
 * Supplies fixed application settings through AppInfoProvider. Most getters return an empty
 * string, several return a decoded constant, a few return null, and the rest read shared constants
 * from AdConstants and ChannelConfig2, a manifest meta-data entry, or the Application given at
 * construction. Nothing is cached: each decoded getter decodes again on every call, and no getter
 * changes state, so repeated calls give the same value.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.MetaDataUtils;

public class DefaultAppInfo implements AppInfoProvider {
    /**
     * The only state; getApplicationContext returns it as is, so it must be set to a non-null
     * Application for callers that need a context.
     */
    private Application application;

    public DefaultAppInfo(Application application) {
        this.application = application;
    }

    @Override
    public String getProductId() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getChannelId() {
        // Takes the DEFAULT id from ChannelConfig2 rather than a literal, so it follows that
        // constant.
        return ChannelConfig2.ChannelIds.DEFAULT;
    }

    @Override
    public String getAppName() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getDefaultChannelName() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getCampaignId() {
        // Returns "" rather than null, like most unset fields here; only getScale, getUserId and
        // getDeviceId return null, so callers must check emptiness for the rest and null for those
        // three.
        return "";
    }

    @Override
    public String getCampaignName() {
        return "";
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    @Override
    public String getSceneId() {
        return "";
    }

    @Override
    public String getTemplateId() {
        return "";
    }

    /**
     * Ends up returning getDefaultChannelName(), so both getters yield the same decoded string.
     */
    @Override
    public String getChannelName() {
        // Falls back to the default when no value is configured
        return TextUtils.isEmpty("") ? getDefaultChannelName() : "";
    }

    @Override
    public String getAppVersionName() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAppId() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Float getScale() {
        // Boxed Float so that null can mean no scale is set; unboxing this result to a float would
        // throw NullPointerException.
        return null;
    }

    @Override
    public long getRefreshIntervalMillis() {
        // 600000 ms is 10 minutes.
        return 600000;
    }

    @Override
    public String getThemeName() {
        return "";
    }

    @Override
    public String getAppKey() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getLocale() {
        return "";
    }

    @Override
    public String getSourceId() {
        return "";
    }

    @Override
    public Application getApplicationContext() {
        // Returns the Application passed to the constructor.
        return application;
    }

    @Override
    public String getRegionCode() {
        return "";
    }

    @Override
    public String getTimeZoneId() {
        return "";
    }

    @Override
    public String getUserId() {
        // Returns null rather than "", so no user id is set and callers must null-check.
        return null;
    }

    @Override
    public String getServerRegion() {
        return "";
    }

    @Override
    public String getGatewayName() {
        return "";
    }

    @Override
    public String getProtocolVersion() {
        return "";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public String getBuildType() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getFlavor() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSchemaVersion() {
        return "";
    }

    @Override
    public String getConfigVersion() {
        return "";
    }

    @Override
    public String getApplicationId() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getRetryLimit() {
        // Reads AdConstants.retryLimit instead of a literal, so the value is defined in
        // AdConstants.
        return AdConstants.retryLimit;
    }

    @Override
    public String getEnvironment() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getResourceVersion() {
        return "";
    }

    @Override
    public String getPatchVersion() {
        return "";
    }

    @Override
    public String getProductName() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getBaseUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getMaxBytes() {
        // Also comes from AdConstants, in this case maxBytes.
        return AdConstants.maxBytes;
    }

    @Override
    public String getBuildNumber() {
        return "";
    }

    @Override
    public String getSdkName() {
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getPercent() {
        // 100 is the full value when this is read as a percentage.
        return 100;
    }

    @Override
    public String getMetaDataValue() {
        // Looks up an application meta-data entry under a decoded key through MetaDataUtils; the
        // result is whatever that utility returns for the key, including when it is absent.
        return MetaDataUtils.getMetaDataInApp(StringCipher.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getBuildTime() {
        return "";
    }

    @Override
    public String getCommitId() {
        return "";
    }

    @Override
    public String getReleaseTag() {
        return "";
    }

    @Override
    public String getDistributionName() {
        return "";
    }

    @Override
    public String getStoreName() {
        return "";
    }

    @Override
    public String getPublisherName() {
        return "";
    }

    @Override
    public String getPartnerId() {
        return "";
    }

    @Override
    public String getPartnerName() {
        return "";
    }

    @Override
    public String getDeviceId() {
        // Like getUserId, returns null rather than "".
        return null;
    }

    @Override
    public String getPartnerKey() {
        return "";
    }

    @Override
    public String getAgentId() {
        return "";
    }

    @Override
    public String getTenantId() {
        return "";
    }

    @Override
    public String getOrganizationId() {
        return "";
    }

    @Override
    public String getProjectId() {
        return "";
    }

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public String getFeatureFlags() {
        return "";
    }

    @Override
    public String getExperimentGroup() {
        return "";
    }

    @Override
    public String getAbTestId() {
        return "";
    }

    @Override
    public String getTrackingTag() {
        return "";
    }

    @Override
    public String getReferrer() {
        return "";
    }

    @Override
    public String getInstallSource() {
        return "";
    }

    @Override
    public String getLaunchSource() {
        return "";
    }

    @Override
    public String getLoginType() {
        return "";
    }

    @Override
    public String getSignature() {
        return "";
    }
}
