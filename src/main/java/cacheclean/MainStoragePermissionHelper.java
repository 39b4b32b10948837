/*
 * Requests external-storage read and write access for the main activity and routes the outcome
 * back to it. It calls restartScan when access is granted, the help dialog after a denial with no
 * rationale, and the permission dialog otherwise. Request code 4 ties the request to its result.
 */
package cacheclean;

import android.Manifest;

import com.telnetra.cacheclean.main;

import androidx.core.app.ActivityCompat;
import permissions.dispatcher.PermissionUtils;

public final class MainStoragePermissionHelper {

    public static final String[] storagePermissions =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void requestStoragePermission(final main activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            // Permission is already granted
            activity.restartScan();
        } else {
            // Code 4 must match the check in handlePermissionResult, which expects to receive this
            // request's result.
            ActivityCompat.requestPermissions(activity, storagePermissions, 4);
        }
    }

    public static void handlePermissionResult(main activity, int requestCode, int[] grantResults) {
        // Results for other request codes are ignored and left to other handlers.
        if (requestCode != 4) {
            return;
        }


        if (PermissionUtils.verifyPermissions(grantResults)) {
            // Permission has been granted
            activity.restartScan();
        } else {

            // A false rationale after a denial means the system will not show the prompt again, so
            // the help dialog is shown.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                // Permission was NOT granted and user declined re-ask
                activity.showHelpDialog();

            } else {
                activity.showPermissionDialog();
            }
        }
    }
}
