/*
 * Builds a separate debug panel, not a group of the main one, with rows of SDK settings made by
 * InformationDisplay.row.
 */
package com.syvetor.main.debug;

import android.content.Context;

import com.yao.guang.debugtools.model.DebugModel;

import unnamed.DebugDisplayBuilder;
import unnamed.DeviceInfo2;
import unnamed.DeviceInfoCollector;
import unnamed.SdkConfig;

/** Debug panel page: shows the build's SDK settings (version, product, channel) in a panel of its own. */
public final class SdkInformationDisplay {

    private SdkInformationDisplay() {
    }

    public static void display(Context context) {
        // The values are read once here, so reopening the panel shows the current ones; an
        // unreadable or empty value shows as "-".
        DebugModel model = DebugModel.newDebugModel(context, "SDK information")
                .appendItem(InformationDisplay.row("SDK version code", () -> String.valueOf(SdkConfig.versionCode)))
                .appendItem(InformationDisplay.row("SDK debug mode", () -> String.valueOf(SdkConfig.debugMode)))
                .appendItem(InformationDisplay.row("App identifier", DeviceInfoCollector::getAppIdentifier))
                .appendItem(InformationDisplay.row("Product id", () -> DeviceInfo2.prdId))
                .appendItem(InformationDisplay.row("Product channel", () -> DeviceInfo2.channel));
        // Each call builds and shows a new panel that holds only this model.
        DebugDisplayBuilder.create(context).addModel(model).show();
    }
}
