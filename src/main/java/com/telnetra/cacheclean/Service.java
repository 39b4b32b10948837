package com.telnetra.cacheclean;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import cacheclean.CacheUtils;

import com.telnetra.cacheclean.lite.R;

/**
 * While watching (main opens the storage settings right after startWatching), presses the cached
 * data entry, then the button that confirms clearing it, and brings main back with "cleaned".
 */
public class Service extends AccessibilityService {
    /**
     * Static, so main can start watching without a reference to the running service. It is cleared
     * only once the confirm button is pressed.
     */
    public static boolean watching;
    public static boolean cachePressed;

    public static void startWatching() {
        watching = true;
        cachePressed = false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!watching) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        // Events from any window outside the Settings app are ignored, so a matching label
        // elsewhere is never pressed.
        if (root == null || !"com.android.settings".equals(String.valueOf(root.getPackageName()))) {
            return;
        }
        // Two steps across events. cachePressed turns true only when the entry press succeeds, so
        // the entry is retried on each event until then.
        if (!cachePressed) {
            cachePressed = press(root, CacheUtils.getSettingsString(this, "memory_media_cache_usage", R.string.cached_data));
        } else if (press(root, CacheUtils.getSystemString(this, "ok", R.string.confirm_ok))) {
            // Stops watching before main is brought back, so later Settings events press nothing.
            watching = false;
            startActivity(new Intent(this, main.class).putExtra("cleaned", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Clicks the first node in the tree whose text is label, through its nearest clickable
     * ancestor when the text itself is not clickable.
     */
    public static boolean press(AccessibilityNodeInfo node, String label) {
        if (node == null) {
            return false;
        }
        // Matches the node's whole text, ignoring case. The search is depth-first, so the first
        // match in tree order wins and the search stops there.
        if (node.getText() != null && label.equalsIgnoreCase(node.getText().toString())) {
            AccessibilityNodeInfo target = node;
            // Climbs to the nearest clickable ancestor. If none is found, the press fails with
            // false.
            while (target != null && !target.isClickable()) {
                target = target.getParent();
            }
            return target != null && target.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (press(node.getChild(i), label)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }
}
