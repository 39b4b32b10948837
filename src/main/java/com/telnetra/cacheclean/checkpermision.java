package com.telnetra.cacheclean;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cacheclean.StoragePermissionHelper;

import com.telnetra.cacheclean.lite.R;

/**
 * The launcher: asks for storage permission, then opens main with the extras it was started
 * with (the notification's "noti", the widget's "from").
 */
public class checkpermision extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StoragePermissionHelper.requestStoragePermission(this);
    }

    public void goToMain() {
        Intent intent = new Intent(this, main.class);
        // Copies any launch extras so main can tell a notification or widget start from a plain
        // one; with no extras, main starts plain.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finished, so Back from main does not return to this screen.
        finish();
    }

    /**
     * A denial that may still be asked again: main opens and asks with its own dialogs.
     */
    public void onPermissionGranted() {
        goToMain();
    }

    /**
     * The user chose never to be asked again: only the app's settings page can grant it now.
     */
    public void showPermissionDialog() {
        // Not cancelable: the user has to pick quit or settings.
        new AlertDialog.Builder(this)
                .setMessage(R.string.help_content)
                .setCancelable(false)
                .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens this app's details page in system settings, where the permission
                        // can be granted. This screen finishes, so the app has to be launched
                        // again afterwards.
                        startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + getPackageName())));
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed on after super, together with the request code it answers.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
}
