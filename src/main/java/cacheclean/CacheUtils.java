/*
 * Static helpers: a package-name list filled at class load, an API-level check, and string lookups
 * by resource name. The lookups read either the framework resources or the Settings app's
 * resources. Two of them fall back to one of this app's own string resources when the lookup
 * fails, and one returns null instead.
 */
package cacheclean;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.util.ArrayList;

public class CacheUtils {

    /**
     * The list is public and mutable. It holds "com.android.inputmethod" twice, which does not
     * affect contains checks.
     */
    public static ArrayList<String> protectedPackages;

    static {
        // This block must stay before the next one, because static initializers run in textual
        // order and only this one creates the list.
        protectedPackages = new ArrayList<String>();
        protectedPackages.add("com.android.inputmethod");
    }


    static {
        protectedPackages.add("system");
        protectedPackages.add("com.android.phone");
        protectedPackages.add("android.process.acore");
        protectedPackages.add("com.android.alarmclock");
        protectedPackages.add("android.process.media");
        protectedPackages.add("com.android.bluetooth");
        protectedPackages.add("com.android.inputmethod");

        protectedPackages.add("com.sec.android.widgetapp.favoriteswidget");
        protectedPackages.add("com.telnetra.cacheclean");

    }

    public static boolean isOreoOrNewer() {
        // True on API 26 and above.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    public static String getSystemString(Context context, String name, int resId) {
        String res = null;
        try {
            Resources resources = Resources.getSystem();
            // getIdentifier returns 0 when no such name exists, and getString(0) then throws. That
            // sends control to the fallback resource.
            int id = resources.getIdentifier(name, "string", "android");
            res = context.getString(id);
        } catch (Exception e) {
            e.printStackTrace();
            res = context.getText(resId).toString();
        }
        return res;
    }

    public static String getSettingsString(Context context, String name, int resId) {
        String res = null;
        try {
            // createPackageContext throws if the Settings package cannot be found, and any
            // exception leads to the app's own string.
            Resources resources =
                    context.createPackageContext("com.android.settings", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY).getResources();
            int id = resources.getIdentifier(name, "string", "com.android.settings");
            res = resources.getString(id);
        } catch (Exception e) {
            e.printStackTrace();
            res = context.getText(resId).toString();
        }
        return res;
    }

    /**
     * Makes the same lookup as getSettingsString but has no fallback, so callers must handle a
     * null result.
     */
    public static String getSettingsStringOrNull(Context context, String name) {
        String res = null;
        try {
            Resources resources =
                    context.createPackageContext("com.android.settings", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY).getResources();
            int id = resources.getIdentifier(name, "string", "com.android.settings");
            res = resources.getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
