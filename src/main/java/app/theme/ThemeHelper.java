package app.theme;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The light (0) or dark (1) theme choice, kept in preferences, and the tints that follow it: a
 * TextView takes the colour as its text colour, any other view as its background.
 */
public class ThemeHelper {
    /**
     * Packed ARGB with full alpha; this near-black is the dark theme's ground and the light
     * theme's text colour.
     */
    public int darkTint = 0xFF252525;
    public int lightTint = 0xFFFAFAFA;
    public Activity activity;
    public SharedPreferences prefs;
    /**
     * Grows through applyThemeViews and never shrinks, so every view ever registered is re-tinted
     * on each switch.
     */
    public List<Integer> themeViewIds = new ArrayList<>();

    public ThemeHelper(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("theme", Activity.MODE_PRIVATE);
    }

    public int getThemeIndex() {
        return prefs.getInt("theme", 0);
    }

    /**
     * A click switches between light and dark, keeps the choice, re-tints the views given to
     * applyThemeViews, then calls the listener.
     */
    public void bindThemeButton(int id, final View.OnClickListener listener) {
        activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored 0 becomes 1 and any other value becomes 0. apply() updates the in-memory
                // value at once, so the re-tint below already reads the new index.
                prefs.edit().putInt("theme", getThemeIndex() == 0 ? 1 : 0).apply();
                // Re-tints all registered ids, not just those from the latest applyThemeViews
                // call.
                applyTint(activity.getWindow().getDecorView(), toArray(themeViewIds));
                listener.onClick(view);
            }
        });
    }

    /**
     * Tints these views of the activity now, and again on every theme switch.
     */
    public void applyThemeViews(int[] ids) {
        for (int id : ids) {
            // Keeps ids unique, so registering the same view twice does not tint it twice per
            // switch.
            if (!themeViewIds.contains(id)) {
                themeViewIds.add(id);
            }
        }
        applyTint(activity.getWindow().getDecorView(), ids);
    }

    public void applyTint(View view, int light, int dark) {
        // Any index other than 0 counts as dark.
        int color = getThemeIndex() == 0 ? light : dark;
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Default tints for children of root: dark text on light ground in the light theme, and the
     * reverse in the dark one.
     */
    public void applyTint(View root, int[] ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            // A TextView takes the reversed pair so its text contrasts with the ground. An id
            // missing from the tree gives null, which fails instanceof and the null check, so it
            // is skipped.
            if (view instanceof TextView) {
                applyTint(view, darkTint, lightTint);
            } else if (view != null) {
                applyTint(view, lightTint, darkTint);
            }
        }
    }

    public void applyTint(View root, int light, int dark, int[] ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                applyTint(view, light, dark);
            }
        }
    }

    /**
     * Unboxes into a new array; an empty list gives an empty array.
     */
    public static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
