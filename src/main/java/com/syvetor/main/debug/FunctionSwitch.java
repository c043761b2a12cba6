/*
 * Builds a debug group with a single switch that turns DeviceInfoCollector's caching on and off.
 * The static field keeps the choice for the life of the process, so the switch shows it again
 * whenever the panel is rebuilt.
 */
package com.syvetor.main.debug;

import android.content.Context;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemSwitchFac;

import unnamed.AppHelper;
import unnamed.DeviceInfoCollector;

/** Debug panel group: switches of app functions; the device-info cache of DeviceInfoCollector. */
public final class FunctionSwitch {

    /** DeviceInfoCollector's cache switch as set here; off at start, as there. */
    private static boolean deviceInfoCache;

    private FunctionSwitch() {
    }

    public static DebugModel createDebugModel() {
        return DebugModel.newDebugModel(AppHelper.getApplication(), "Function switches")
                .appendItem(new DebugModelItemSwitchFac().illIIl(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
                    @Override
                    public boolean defaultValue() {
                        // The switch reads this field each time it asks, so it shows the last
                        // value set below, not the collector's own state.
                        return deviceInfoCache;
                    }

                    @Override
                    public void onChangeValue(Context context, boolean activeSwitch) {
                        // The field is set before the collector, so the two agree after each
                        // change.
                        deviceInfoCache = activeSwitch;
                        DeviceInfoCollector.setCacheEnabled(activeSwitch);
                    }

                    @Override
                    public String showTitle() {
                        return "Cache device info";
                    }

                    @Override
                    public boolean canClick() {
                        return true;
                    }
                }));
    }
}
