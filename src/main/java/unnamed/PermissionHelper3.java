/*
 * Runs runtime permission requests for two groups, storage and phone state, on behalf of
 * DramaCheckPermissionActivity. Each request method calls the activity's granted callback when the
 * permissions are already held. If a rationale should be shown, it passes the activity a
 * PermissionRequest whose proceed and cancel continue or abandon the flow. Otherwise it asks the
 * system directly. The activity has to pass its permission-result callback to onPermissionResult,
 * which uses the request code to route the outcome and tells an ordinary denial from
 * never-ask-again.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.syvetor.drama.permission.DramaCheckPermissionActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public final class PermissionHelper3 {
    private PermissionHelper3() {
    }


    /**
     * Handed to the activity while the phone-state rationale is shown. The weak reference keeps a
     * pending request from holding a finished activity, and both methods do nothing once the
     * activity is gone.
     */
    public static final class PhoneStateRationale implements PermissionRequest {
        private final WeakReference<DramaCheckPermissionActivity> activityRef;

        private PhoneStateRationale(@NonNull DramaCheckPermissionActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void cancel() {

            com.syvetor.drama.permission.DramaCheckPermissionActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onStorageNotPhoneStateDenied();
            } else {
                return;
            }

        }

        @Override
        public void proceed() {

            com.syvetor.drama.permission.DramaCheckPermissionActivity activity = this.activityRef.get();
            if (activity != null) {
                // Re-issues the request with the phone-state code so the result reaches the
                // matching case in onPermissionResult.
                ActivityCompat.requestPermissions(activity, getPhoneStatePermissions(), REQUEST_CODE_PHONE_STATE);
            } else {
                return;
            }

        }
    }

    /**
     * The two request codes, 1 here and 0 for storage, must stay distinct because
     * onPermissionResult tells the flows apart by them alone.
     */
    private static final int REQUEST_CODE_PHONE_STATE = 1;

    private static final String[] PHONE_STATE_PERMISSIONS = {};

    /**
     * Returns the shared array itself, so a caller that changes it changes every later request.
     */
    public static String[] getPhoneStatePermissions() {
        return PHONE_STATE_PERMISSIONS;
    }

    /**
     * Every outcome ends in one activity callback: checkStorageNotPhoneStateNeedPermission when
     * granted, onStorageNotPhoneStateShowRationale for a rationale, or a later onPermissionResult
     * call after the system dialog.
     */
    public static void requestPhoneStatePermission(@NonNull DramaCheckPermissionActivity activity) {

        String[] perms = PHONE_STATE_PERMISSIONS;

        if (PermissionUtils.hasSelfPermissions(activity, perms)) {
            // We can access phone state right away.
            activity.checkStorageNotPhoneStateNeedPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, perms)) {
            // Need to show rationale for permission.
            activity.onStorageNotPhoneStateShowRationale(new PhoneStateRationale(activity));
        } else {

            ActivityCompat.requestPermissions(activity, perms, REQUEST_CODE_PHONE_STATE);
        }
    }

    /**
     * Storage counterpart of PhoneStateRationale: cancel reports onStorageDenied, and proceed asks
     * again with the storage code.
     */
    public static final class StorageRationale implements PermissionRequest {
        private final WeakReference<DramaCheckPermissionActivity> activityRef;

        private StorageRationale(@NonNull DramaCheckPermissionActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void cancel() {

            DramaCheckPermissionActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onStorageDenied();
            } else {
                return;
            }

        }

        @Override
        public void proceed() {

            DramaCheckPermissionActivity activity = this.activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, getStoragePermissions(), REQUEST_CODE_STORAGE);
            } else {
                return;
            }

        }
    }

    private static final int REQUEST_CODE_STORAGE = 0;

    private static final String[] STORAGE_PERMISSIONS = {};

    public static String[] getStoragePermissions() {
        return STORAGE_PERMISSIONS;
    }

    /**
     * Same three-way check as the phone-state flow, with the storage permissions and storage
     * callbacks.
     */
    public static void requestStoragePermission(@NonNull DramaCheckPermissionActivity activity) {

        String[] perms = STORAGE_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(activity, perms)) {
            // We can access storage right away.
            activity.checkStorageNeedPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, perms)) {
            // Need to show rationale for permission.
            activity.onStorageShowRationale(new StorageRationale(activity));
        } else {
            ActivityCompat.requestPermissions(activity, perms, REQUEST_CODE_STORAGE);
        }
    }

    /**
     * Request codes other than the two above are ignored. On denial, a rationale that can still be
     * shown means an ordinary denial; otherwise the user chose never to be asked again.
     */
    public static void onPermissionResult(@NonNull DramaCheckPermissionActivity activity, int requestCode, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_STORAGE: {
                // Check for permission request.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.checkStorageNeedPermission();
                } else {
                    // Determine whether rationale should be shown or denial was permanent.
                    if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                        activity.onStorageDenied();
                    } else {
                        activity.onStorageNeverAskAgain();
                    }
                }
                break;
            }
            // The phone-state outcome goes to the StorageNotPhoneState callbacks, in the same
            // order of checks as the storage case.
            case REQUEST_CODE_PHONE_STATE: {
                // Check for permission request.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.checkStorageNotPhoneStateNeedPermission();
                } else {
                    // Determine whether rationale should be shown or denial was permanent.
                    if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PHONE_STATE_PERMISSIONS)) {
                        activity.onStorageNotPhoneStateDenied();
                    } else {
                        activity.onStorageNotPhoneStateNeverAskAgain();
                    }
                }
            }
        }
    }
}
