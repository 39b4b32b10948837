package core.base.common;

import android.content.Context;

import cacheclean.CacheUtils;

/**
 * Settings that could come from a server; with none here, the app's own values answer.
 */
public class RemoteConfig {

    /**
     * The package-stats scan is off from Android 8, where getPackageSizeInfo no longer serves
     * other apps; the scan then walks the cache folders.
     */
    public static boolean isDisabled() {
        // True from Android 8 on, which turns the package-stats scan off there.
        return CacheUtils.isOreoOrNewer();
    }

    /**
     * The app's string resource named key, or null when the app defines none, so the caller's
     * own text stays.
     */
    public static String getString(Context context, String key) {
        // getIdentifier returns 0 for an unknown name. That 0 is mapped to null because
        // getString(0) would throw.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
