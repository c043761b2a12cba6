/*
 * Shows a permission statement page, asks for storage and phone-state permissions through
 * PermissionHelper2, and reports the result to a static PermissionCallback. Callers check
 * needRequestPermission, then call requestPermission, which stores the callback and starts this
 * activity; onCreate builds the page and starts the request, and the annotated handlers close it
 * through allowAndFinish or rejectAndFinish. A denial saves the current time in session prefs, and
 * hasDenied treats a time less than 24 hours old as a standing refusal, so the page rejects at
 * once instead of asking again.
 */
package com.syvetor.drama.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.drama.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import unnamed.ActivityOrientationFix;
import unnamed.AppContextHolder;
import unnamed.EventReporter;
import unnamed.PermissionHelper2;
import unnamed.SharedPrefs;
import unnamed.StringDecoder;
import unnamed.AppStateManager;

@RuntimePermissions
public class DramaCheckPermissionActivity extends AppCompatActivity {

    /**
     * Set only by requestPermission and not cleared here, so a second request made before the
     * first page closes sends both outcomes to the newer callback.
     */
    public static PermissionCallback mDramaPermissionCallback;

    /**
     * rejectAndFinish and allowAndFinish call onRejected and onAllowed after the page finishes;
     * this class never calls onPermissionNeeded or onPermissionGranted itself.
     */
    public interface PermissionCallback {
        void onRejected();

        void onAllowed();

        /** The permission page is about to be shown. */
        default void onPermissionNeeded() {
        }

        /** Nothing had to be asked: all is allowed. */
        default void onPermissionGranted() {
            // Forwards to onAllowed, so an implementer that only cares about the final outcome
            // need not override it.
            onAllowed();
        }
    }


    /**
     * True from API 29 upward, or when isPreferenceDifferent is false. On API 28 with the
     * preference different it returns false, and hasPermission then checks three permissions
     * instead of two.
     */
    private static boolean isNotNeedImeiPermission() {
        boolean isNotNeed = Build.VERSION.SDK_INT >= 29 || !AppStateManager.getInstance().isPreferenceDifferent();
        if (isNotNeed) {
            String key = StringDecoder.decode(new byte[0], new byte[0]);
            String value = StringDecoder.decode(new byte[0], new byte[0]);
        }
        return isNotNeed;
    }


    /**
     * The saved time defaults to 0, so with nothing saved, now minus 0 is far above 86,400,000 ms
     * and the result is false. A denial saved one hour ago gives 3,600,000, below the window, so
     * the result is true.
     */
    private static boolean hasDenied() {
        SharedPrefs sharedPrefs = SharedPrefs.getSessionPrefs(AppContextHolder.getApplication());
        String key = StringDecoder.decode(new byte[0], new byte[0]);
        long value = sharedPrefs.getLong(key, 0);
        return System.currentTimeMillis() - value < 1000 * 60 * 60 * 24; // 24小时

    }


    /**
     * The page is worth opening only when permissions are missing and no denial is under 24 hours
     * old; onCreate checks hasDenied again in case it changed in between.
     */
    public static boolean needRequestPermission(Context context) {
        return !hasPermission(context) && !hasDenied();
    }


    public static void requestPermission(PermissionCallback callback) {
        mDramaPermissionCallback = callback;
        // The callback has to be stored before launch, because the activity reads the static field
        // only when it finishes.
        Intent intent = new Intent(AppContextHolder.getApplication(), DramaCheckPermissionActivity.class);
        ActivityUtils.startActivity(intent);
    }


    /**
     * Runs once all three permissions are granted, so both states are reported as granted without
     * checking them again.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE})
    public void checkStorageNeedPermission() {
        EventReporter.reportStoragePermission(true);
        EventReporter.reportPhoneStatePermission(true);
        allowAndFinish();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE})
    public void onStorageDenied() {
        // Saving the denial time first makes hasDenied and needRequestPermission hold the page
        // back for 24 hours. The reported states are checked live, because part of the set may
        // have been granted.
        saveDenied();
        EventReporter.reportStoragePermission(hasStoragePermission());
        EventReporter.reportPhoneStatePermission(hasPhoneStatePermission());
        rejectAndFinish();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE})
    public void onStorageShowRationale(final PermissionRequest request) {
        // Proceeds at once, so no explanation screen is shown before the request continues.
        request.proceed();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE})
    public void onStorageNeverAskAgain() {
        // No denial time is saved on this path, so hasDenied stays false and needRequestPermission
        // keeps returning true while permissions are missing.
        EventReporter.reportStoragePermission(hasStoragePermission());
        EventReporter.reportPhoneStatePermission(hasPhoneStatePermission());
        rejectAndFinish();
    }
    /**
     * Storage-only set of handlers, matching the set above but without phone state.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void checkStorageNotPhoneStateNeedPermission() {
        EventReporter.reportStoragePermission(true);
        allowAndFinish();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNotPhoneStateDenied() {
        saveDenied();
        EventReporter.reportStoragePermission(false);
        rejectAndFinish();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNotPhoneStateShowRationale(final PermissionRequest request) {
        request.proceed();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNotPhoneStateNeverAskAgain() {
        EventReporter.reportStoragePermission(false);
        rejectAndFinish();
    }


    /**
     * Writes under the same decoded key that hasDenied reads, so the two decode calls must keep
     * producing the same key.
     */
    private static void saveDenied() {
        SharedPrefs sharedPrefs = SharedPrefs.getSessionPrefs(AppContextHolder.getApplication());
        String key = StringDecoder.decode(new byte[0], new byte[0]);
        sharedPrefs.putLong(key,System.currentTimeMillis());
        sharedPrefs.commitEditor();
    }

    /**
     * PermissionUtils.isGranted is true only when every listed permission is granted, so the
     * three-permission branch fails if any one of them is missing.
     */
    public static boolean hasPermission(Context context) {
        if (isNotNeedImeiPermission()) {
            return PermissionUtils.isGranted(StringDecoder.decode(new byte[0], new byte[0]),
                    StringDecoder.decode(new byte[0], new byte[0]));
        }
        return PermissionUtils.isGranted(StringDecoder.decode(new byte[0], new byte[0]),
                StringDecoder.decode(new byte[0], new byte[0]),
                StringDecoder.decode(new byte[0], new byte[0]));
    }

    public static boolean hasStoragePermission() {
        return PermissionUtils.isGranted(StringDecoder.decode(new byte[0], new byte[0]),
                StringDecoder.decode(new byte[0], new byte[0]));
    }

    public static boolean hasPhoneStatePermission() {
        // Only the granted flag is returned to the caller.
        boolean granted = PermissionUtils.isGranted(StringDecoder.decode(new byte[0], new byte[0]));
        StringDecoder.decode(new byte[0], new byte[0]);
        String message = StringDecoder.decode(new byte[0], new byte[0]) + granted;
        return granted;
    }

    /**
     * finish runs before the callback, so the page-closed event is reported before the caller
     * learns the outcome.
     */
    public void rejectAndFinish() {
        finish();
        if (mDramaPermissionCallback!=null) {
            mDramaPermissionCallback.onRejected();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityOrientationFix.fixOrientation(this);
        super.onCreate(savedInstanceState);
        // A denial under 24 hours old closes the page with onRejected before any layout is set.
        if (hasDenied()) {
            rejectAndFinish();
        }else {
            setContentView(R.layout.gz_drama_permission_statement);
            TextView tvTitle = findViewById(R.id.tv_title);
            String permStatement = StringDecoder.decode(new byte[0], new byte[0]);
            tvTitle.setText(permStatement);

            // 需要读取手机存储权限
            TextView tvPermission = findViewById(R.id.permission_storage);
            String permHintText = StringDecoder.decode(new byte[0], new byte[0]);
            SpannableString spannableStorage = new SpannableString(permHintText);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // Bolds the first 5 characters of the decoded hint; setSpan throws if the text is
            // shorter than 5.
            spannableStorage.setSpan(styleSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvPermission.setText(spannableStorage);

            // 需要读取手机状态权限
            TextView tvPermissionPhoneState = findViewById(R.id.permission_phonestate);
            String permHintTextPhoneState = StringDecoder.decode(new byte[0], new byte[0]);
            SpannableString spannablePhoneState = new SpannableString(permHintTextPhoneState);
            // Bolds the first 8 characters here, so this hint must be at least 8 characters long.
            spannablePhoneState.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvPermissionPhoneState.setText(spannablePhoneState);
            // When phone state is not needed its row is hidden; only the other branch also reports
            // that phone state was asked for.
            if (isNotNeedImeiPermission()) {
                // android10及以上系统，不用申请IMEI获取权限
                tvPermissionPhoneState.setVisibility(View.GONE);
                PermissionHelper2.requestPhoneStatePermission(this);
                EventReporter.reportPermissionRequestShown();
            }else {
                PermissionHelper2.requestStoragePermission(this);
                EventReporter.reportPermissionRequestShown();
                EventReporter.reportPhoneStatePermissionAsked();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionHelper2 together with this activity, the same helper that made
        // the request in onCreate.
        PermissionHelper2.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Follows the same order as rejectAndFinish: the page closes first, then onAllowed runs.
     */
    public void allowAndFinish() {
        finish();
        if (mDramaPermissionCallback!=null) {
            mDramaPermissionCallback.onAllowed();
        }
    }


    /**
     * allowAndFinish and rejectAndFinish both go through this override, so each of those closes
     * reports the page as closed; the zero transitions remove the exit animation.
     */
    @Override
    public void finish() {
        EventReporter.reportPermissionPageClosed(true);
        super.finish();
        overridePendingTransition(0, 0);
    }


}
