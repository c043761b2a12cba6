package com.syvetor.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.ServerStandIn;
import unnamed.SettingsStore;

/**
 * Starts the app under Robolectric, its host here: boots the Application, launches the activity
 * that the manifest names as launcher, prints each visible text of its screen and, with
 * -Dscreenshot=FILE, writes a PNG of it. It first starts the server's stand-in (stubs/server) and points the
 * debug host setting at it. Surefire's default includes skip it; run it with
 * {@code mvn -q test-compile exec:exec@run-app} (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDump {

    @Test
    public void dump() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The server's stand-in, which the run reaches as a debug build reaches its server: by the debug host setting
        ServerStandIn server = ServerStandIn.start();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SettingsStore.getInstance().setStoredString(server.baseUrl());
        System.out.println("== server stand-in at " + server.baseUrl());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(launcher, launch).setup()) {
            Activity activity = c.get();
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen of " + activity.getClass().getName()
                    + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            print(root, 0);
            String png = System.getProperty("screenshot");
            if (png != null) {
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screenshot written to " + png);
            }
        }
        System.out.println("== requests the server stand-in got: " + server.requests().size());
        server.close();
    }

    private static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println("  ".repeat(depth) + "\"" + t + "\"  [" + v.getClass().getSimpleName()
                        + (v.getId() != View.NO_ID ? " #" + v.getResources().getResourceEntryName(v.getId()) : "")
                        + " @" + v.getLeft() + "," + v.getTop() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }

    /** Plain program entry: boots Robolectric through JUnit and runs dump(). */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(ScreenDump.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
