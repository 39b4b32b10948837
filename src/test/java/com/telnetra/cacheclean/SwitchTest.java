/*
 * Checks that the layout-style and theme controls on a scanned main screen change the views at
 * once and are saved, by building a second scanned main and finding the same state there. Each
 * test installs one app first, so the list and grid hold one entry.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetra.cacheclean.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    /**
     * Throws ClassCastException if the background is not a plain color drawable.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void layoutStyleSwitchesToTheGridAndIsKept() throws Exception {
        grantStorage();
        installApp("Big App", "com.example.big", 50000);
        main activity = scanned();

        // Ignored while the scan panel is busy.
        activity.findViewById(R.id.pglayout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.layout_style).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.gridcontainer).getVisibility());
        // Hidden again so the following click is the one that switches.
        activity.findViewById(R.id.pglayout).setVisibility(View.GONE);

        activity.findViewById(R.id.layout_style).performClick();
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridcontainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mylist).getVisibility());
        // Style 1 is kept in the set preferences under style, whose absence reads as 0.
        assertEquals(1, activity.getSharedPreferences("set", 0).getInt("style", 0));
        assertEquals(R.drawable.style2, shadowOf(((ImageView) activity.findViewById(R.id.style)).getDrawable()).getCreatedFromResId());

        main again = scanned();
        assertEquals(View.VISIBLE, again.findViewById(R.id.gridcontainer).getVisibility());
        // The fresh activity shows the grid from the saved style, with one entry for the one app
        // installed.
        assertEquals(1, again.gridView.getAdapter().getCount());
    }

    @Test
    public void themeSwitchAppliesTheDarkSetAndIsKept() throws Exception {
        grantStorage();
        installApp("Big App", "com.example.big", 50000);
        main activity = scanned();

        activity.findViewById(R.id.theme22).performClick();
        assertEquals(1, activity.themeHelper.getThemeIndex());
        // Index 1 paints the bottom panel 0xff282828 and text 0xfffffffe; the second activity
        // checks the same pair on a list row and the bu view.
        assertEquals(0xff282828, background(activity.findViewById(R.id.bupanel)));
        assertEquals(0xfffffffe, ((TextView) activity.findViewById(R.id.cleartext)).getCurrentTextColor());

        main again = scanned();
        ListView list = again.findViewById(R.id.mylist);
        // A row built with no recycled view, so its colors come only from the theme the new
        // activity loaded.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(0xff282828, background(item));
        assertEquals(0xfffffffe, ((TextView) item.findViewById(R.id.name)).getCurrentTextColor());
        assertEquals(0xff282828, background(again.findViewById(R.id.bu)));
    }
}
