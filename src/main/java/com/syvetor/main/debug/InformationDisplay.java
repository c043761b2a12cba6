/*
 * Builds a debug group of read-only rows, each pairing a label with a value read through a
 * Callable. SdkInformationDisplay also uses the shared row helper. Every value is read once, when
 * the group is built, so the rows show a snapshot rather than live values.
 */
package com.syvetor.main.debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;
import com.yao.guang.debugtools.model.subitem.DebugModelItemButtonFac;

import java.util.concurrent.Callable;

import unnamed.ApkChannelReader;
import unnamed.AppHelper;
import unnamed.DebugConfig;
import unnamed.DeviceInfoCollector;

/** Debug panel group: read-only rows of the app and device information that the app's helpers give. */
public final class InformationDisplay {

    private InformationDisplay() {
    }

    /**
     * The rows appear in the order of the appendItem calls, and each value is computed here, as
     * its row is made.
     */
    public static DebugModel createDebugModel(final Context context) {
        return DebugModel.newDebugModel(context, "App and device information")
                .appendItem(row("Package", context::getPackageName))
                .appendItem(row("Version name", () -> packageInfo(context).versionName))
                .appendItem(row("Version code", () -> String.valueOf(DeviceInfoCollector.getVersionCode())))
                .appendItem(row("Channel", () -> ApkChannelReader.getChannel(context)))
                .appendItem(row("Debug build", () -> String.valueOf(DebugConfig.isDebug())))
                .appendItem(row("Device id", () -> DeviceInfoCollector.getIdentifier(context)))
                .appendItem(row("OAID", () -> DeviceInfoCollector.getOaid(context)))
                .appendItem(row("Local uid", AppHelper::getOrCreateUid))
                .appendItem(row("User id", () -> ComponentManager.Companion.getUserId()))
                .appendItem(row("Device", () -> Build.MANUFACTURER + " " + Build.MODEL))
                .appendItem(row("Android", () -> Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"));
    }

    /**
     * Throws when the package can't be found, and the row then shows "-".
     */
    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** A read-only row "label: value"; a value that can't be read shows as "-". */
    static DebugModelItem row(String label, Callable<String> value) {
        String text;
        try {
            // Any exception from the Callable, checked ones included, leaves text as null.
            text = value.call();
        } catch (Exception e) {
            text = null;
        }
        // Null and empty values both show as "-": a null versionName gives "Version name: -".
        return new DebugModelItemButtonFac().illIIl(
                new DebugModelItemButtonFac.MISettingButton(label + ": " + (text == null || text.isEmpty() ? "-" : text)) {
                    // A click does nothing; the button row serves only to show its title.
                    @Override
                    public void onClick(Context context) {
                        // read-only
                    }
                });
    }
}
