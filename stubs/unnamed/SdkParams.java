// Stand-in for the ad SDK's start parameters (the SDK can't be had): its builder keeps each value under the name it is set by.
package unnamed;

import com.yao.guang.base.log.LogConfigE;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class SdkParams {
    private final Map<String, Object> values;

    private SdkParams(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setLaunchKey(String value) {
            return put("LaunchKey", value);
        }

        public Builder setDeviceType(int value) {
            return put("DeviceType", value);
        }

        public Builder setInfoText21(String value) {
            return put("InfoText21", value);
        }

        public Builder setInfoText26(String value) {
            return put("InfoText26", value);
        }

        public Builder setInfoText27(String value) {
            return put("InfoText27", value);
        }

        public Builder setAltInfoText27(String value) {
            return put("AltInfoText27", value);
        }

        public Builder setFirstConstant(String value) {
            return put("FirstConstant", value);
        }

        public Builder setSecondaryInfoText(String value) {
            return put("SecondaryInfoText", value);
        }

        public Builder setChannel(String value) {
            return put("Channel", value);
        }

        public Builder setInfoText65(String value) {
            return put("InfoText65", value);
        }

        public Builder setInfoCode03(int value) {
            return put("InfoCode03", value);
        }

        public Builder setInfoCode01(int value) {
            return put("InfoCode01", value);
        }

        public Builder setAppName(String value) {
            return put("AppName", value);
        }

        public Builder setComponentValueSupplier(Supplier<String> value) {
            return put("ComponentValueSupplier", value);
        }

        public Builder setInfoText10(String value) {
            return put("InfoText10", value);
        }

        public Builder setDeviceInfoSupplier(Supplier<JSONObject> value) {
            return put("DeviceInfoSupplier", value);
        }

        public Builder setInfoText47(String value) {
            return put("InfoText47", value);
        }

        public Builder setInfoText48(String value) {
            return put("InfoText48", value);
        }

        public Builder setInfoText49(String value) {
            return put("InfoText49", value);
        }

        public Builder setInfoText54(String value) {
            return put("InfoText54", value);
        }

        public Builder setInfoText55(String value) {
            return put("InfoText55", value);
        }

        public Builder setInfoText60(String value) {
            return put("InfoText60", value);
        }

        public Builder setInfoText37(String value) {
            return put("InfoText37", value);
        }

        public Builder setMetaDataValue(String value) {
            return put("MetaDataValue", value);
        }

        public Builder setInfoText61(String value) {
            return put("InfoText61", value);
        }

        public Builder setSecondConstant(String value) {
            return put("SecondConstant", value);
        }

        public Builder setLaunchExtra(String value) {
            return put("LaunchExtra", value);
        }

        public Builder setDebugMode(boolean value) {
            return put("DebugMode", value);
        }

        public Builder setEnabled(boolean value) {
            return put("Enabled", value);
        }

        public Builder setEventForwarderClass(Class<?> value) {
            return put("EventForwarderClass", value);
        }

        public Builder setNotListed(boolean value) {
            return put("NotListed", value);
        }

        public Builder setSpecialChannel(int value) {
            return put("SpecialChannel", value);
        }

        public Builder setExtraMode(int value) {
            return put("ExtraMode", value);
        }

        public Builder setPresetNames(List<String> value) {
            return put("PresetNames", value);
        }

        public Builder setLoginStateLoader(LoginStateLoader value) {
            return put("LoginStateLoader", value);
        }

        public Builder setLaunchOption(String value) {
            return put("LaunchOption", value);
        }

        public Builder setStoreName(String value) {
            return put("StoreName", value);
        }

        public Builder setRomName(String value) {
            return put("RomName", value);
        }

        public Builder setLogConfigs(LogConfigE[] value) {
            return put("LogConfigs", value);
        }

        public SdkParams build() {
            return new SdkParams(values);
        }
    }
}
