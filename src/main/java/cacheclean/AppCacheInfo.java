/*
 * Carries one app's cache entry for display: package name, app name, icon, size in bytes, and a
 * size string made once in the constructor. An optional path is set afterwards through setPath.
 */
package cacheclean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

public class AppCacheInfo {

    public String packageName;
    public String sizeText;
    public String appName;
    public Drawable icon;
    /**
     * The fields are public, but sizeText is only derived in the constructor, so changing size
     * later leaves the text stale.
     */
    public long size;
    public String path;

    public AppCacheInfo(Context context, String packageName, long size, Drawable icon, String appName,
            ApplicationInfo info) {
        this.packageName = packageName;
        this.size = size;
        // A size of zero or less shows the literal "0" and skips the formatter.
        if (size > 0) {
            this.sizeText = Formatter.formatFileSize(context, size);
        } else {
            this.sizeText = "0";
        }
        this.icon = icon;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSizeText() {
        return sizeText;
    }

    public String getAppName() {
        return appName;
    }

    public long getSize() {
        return size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
