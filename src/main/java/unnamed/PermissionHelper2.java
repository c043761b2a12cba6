/*
 * Drives two runtime-permission flows, storage and phone state, for one activity type. Each
 * request method first checks whether the permissions are already held. If not, it either hands
 * the activity a rationale object or asks the system directly. onRequestPermissionsResult then
 * routes the system's answer by request code to the activity's granted, denied or never-ask-again
 * callbacks. The rationale classes hold the activity weakly and later resume or abandon the
 * request.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.syvetor.drama.permission.DramaCheckPermissionActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class PermissionHelper2 {
    /**
     * Each permission array is paired with a request code; the codes 0 and 1 must stay distinct
     * because onRequestPermissionsResult tells the two flows apart only by them.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{};
    private static final int REQUEST_STORAGE = 0;

    private static final String[] PHONE_STATE_PERMISSIONS = new String[]{};
    private static final int REQUEST_PHONE_STATE = 1;

    /**
     * Phone-state rationale: proceed asks the system under REQUEST_PHONE_STATE, so the answer
     * comes back through onRequestPermissionsResult, and cancel reports a phone-state denial.
     */
    public static final class PhoneStateRationale implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a finished activity alive; once the
         * reference is cleared, proceed and cancel do nothing.
         */
        private final WeakReference<DramaCheckPermissionActivity> activityRef;

        private PhoneStateRationale(@NonNull DramaCheckPermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            DramaCheckPermissionActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, getPhoneStatePermissions(), REQUEST_PHONE_STATE);
        }

        @Override
        public void cancel() {
            DramaCheckPermissionActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onStorageNotPhoneStateDenied();
        }
    }

    private PermissionHelper2() {
        // Cannot be instantiated.
    }

    /**
     * The activity's own permission-result override must forward here; request codes other than
     * the two known ones are ignored.
     */
    public static void onRequestPermissionsResult(@NonNull DramaCheckPermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorageNeedPermission();
                } else {
                    // After a denial, a false rationale flag means the system will no longer show
                    // the dialog, which is treated as never ask again; true means a plain denial
                    // that can be retried.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
            }
            break;
            case REQUEST_PHONE_STATE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorageNotPhoneStateNeedPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
                        target.onStorageNotPhoneStateNeverAskAgain();
                    } else {
                        target.onStorageNotPhoneStateDenied();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Storage rationale: proceed re-asks under REQUEST_STORAGE, and cancel reports a storage
     * denial to the activity.
     */
    public static final class StorageRationale implements PermissionRequest {
        private final WeakReference<DramaCheckPermissionActivity> activityRef;

        private StorageRationale(@NonNull DramaCheckPermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            DramaCheckPermissionActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, getStoragePermissions(), REQUEST_STORAGE);
        }

        @Override
        public void cancel() {
            DramaCheckPermissionActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onStorageDenied();
        }
    }

    /**
     * Returns the internal array itself, not a copy, so writing into it changes later requests.
     */
    public static String[] getPhoneStatePermissions() {
        return PHONE_STATE_PERMISSIONS;
    }

    public static String[] getStoragePermissions() {
        return STORAGE_PERMISSIONS;
    }

    /**
     * If the permissions are already held, the granted callback runs at once with no dialog; if a
     * rationale should be shown, the activity decides through PhoneStateRationale; otherwise the
     * system dialog opens and its answer arrives with REQUEST_PHONE_STATE.
     */
    public static void requestPhoneStatePermission(@NonNull DramaCheckPermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PHONE_STATE_PERMISSIONS)) {
            target.checkStorageNotPhoneStateNeedPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
                target.onStorageNotPhoneStateShowRationale(new PhoneStateRationale(target));
            } else {
                ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, REQUEST_PHONE_STATE);
            }
        }
    }

    /**
     * Uses the same three-way path for storage, with StorageRationale and REQUEST_STORAGE.
     */
    public static void requestStoragePermission(@NonNull DramaCheckPermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.checkStorageNeedPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                target.onStorageShowRationale(new StorageRationale(target));
            } else {
                ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
            }
        }
    }
}
