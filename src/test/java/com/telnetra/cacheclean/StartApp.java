/*
 * Drives one full launch in a 360x640 dp window with native graphics, so the decor view paints
 * real pixels. The launcher's recorded permission request supplies the request code and names that
 * are answered with all-granted results. The intent the launcher starts next is the only link to
 * main, which is built from it. Helpers such as installApp, idleFor and waitUntil come from
 * AppTestSupport.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnetra.cacheclean.lite.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app on Robolectric as the device would (README: the start command): the launcher asks
 * for storage, the user taps Allow, main scans, and its screen is printed and saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        installApp("Photos", "com.example.photos", 180000);
        installApp("Browser", "com.example.browser", 42000);
        installApp("Notes", "com.example.notes", 0);
        checkpermision launcher = Robolectric.buildActivity(checkpermision.class,
                new Intent(app(), checkpermision.class)).setup().get();
        // Read after setup, which is when the launcher asked; if it asked nothing this is null and
        // the next line fails.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        grantStorage();
        // One grant per requested name: two names give {PERMISSION_GRANTED, PERMISSION_GRANTED},
        // so every request is answered as allowed.
        int[] allowed = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, allowed);

        final main activity = Robolectric.buildActivity(main.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idleFor(100);
        waitUntil(() -> activity.findViewById(R.id.all).getVisibility() == View.VISIBLE);
        // The extra second after the view shows lets work posted once the scan ends settle before
        // the capture.
        idleFor(1000);

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; a missing target folder makes the stream constructor
        // throw.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order; a view that is not VISIBLE hides its whole
     * subtree, and empty texts are skipped.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
