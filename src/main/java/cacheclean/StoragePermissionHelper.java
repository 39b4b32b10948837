/*
 * Requests external-storage read and write access for the permission-check activity. When access
 * is granted, it calls goToMain. After a denial, it calls showPermissionDialog if no rationale
 * would be shown, or onPermissionGranted if one would. Request code 3 pairs the request with its
 * result.
 */
package cacheclean;

import android.Manifest;

import com.telnetra.cacheclean.checkpermision;

import androidx.core.app.ActivityCompat;
import permissions.dispatcher.PermissionUtils;

public final class StoragePermissionHelper {

    public static final String[] storagePermissions =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void requestStoragePermission(final checkpermision activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.goToMain();
        } else {
            // Code 3 must match the check in handlePermissionResult.
            ActivityCompat.requestPermissions(activity, storagePermissions, 3);
        }
    }

    public static void handlePermissionResult(checkpermision activity, int requestCode,
                                       int[] grantResults) {
        if (requestCode != 3) {
            // Results carrying any other request code are left untouched.
            return;
        }


        if (PermissionUtils.verifyPermissions(grantResults)) {
            // Permission has been granted
            activity.goToMain();
        } else {

            if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                // Permission was NOT granted and user declined re-ask
                activity.showPermissionDialog();

            } else {
                // This branch runs when access was denied but the system would still show a
                // rationale.
                activity.onPermissionGranted();
            }
        }
    }
}
