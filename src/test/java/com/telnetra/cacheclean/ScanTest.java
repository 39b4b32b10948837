/*
 * Robolectric tests of the cache scan main runs at launch. Installed apps with cache are listed
 * largest first with their sizes, and the total and a progress counter are shown. Caches below a
 * threshold are left out, and an empty result shows the no-cache panel. One test fakes Android 7.1
 * through SDK_INT to check the package-stats path, and the after-hook restores the real value.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetra.cacheclean.lite.R;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Captured at construction, before a test can overwrite SDK_INT.
     */
    final int realSdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", realSdk);
    }

    static String nameAt(ListView list, int position) {
        // Builds a fresh row view from the adapter for that position and reads its name.
        View item = list.getAdapter().getView(position, null, list);
        return ((TextView) item.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void launchScansAndListsAppsWithCacheLargestFirst() throws Exception {
        grantStorage();
        installApp("Small App", "com.example.small", 3000);
        installApp("Big App", "com.example.big", 50000);
        final main activity = launch().get();
        // The scan finishes after launch returns; the R.id.all view turning visible marks its end.
        waitUntil(() -> activity.findViewById(R.id.all).getVisibility() == View.VISIBLE);

        // After the scan the counter reads done / total and the percentage.
        assertEquals("3 / 3  100%", ((TextView) activity.findViewById(R.id.loading_num)).getText().toString());
        // The total is 50000 + 3000 = 53000 bytes.
        assertEquals(Formatter.formatFileSize(activity, 53000),
                ((TextView) activity.findViewById(R.id.cachesize)).getText().toString());
        ListView list = activity.findViewById(R.id.mylist);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Big App", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 50000), ((TextView) first.findViewById(R.id.size)).getText().toString());
        assertEquals("Small App", ((TextView) second.findViewById(R.id.name)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 3000), ((TextView) second.findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void cachesUnder1KbAreLeftOutAndNoCacheShowsItsPanel() throws Exception {
        grantStorage();
        // 1023 bytes is one byte under 1 KB, so the app is left out and the no-cache panel shows;
        // 1024 is enough to be listed.
        installApp("Tiny App", "com.example.tiny", 1023);
        main activity = scanned();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cleansucclayout).getVisibility());
        assertEquals(activity.getText(R.string.nocacheneedclean),
                ((TextView) activity.findViewById(R.id.cleansucctext2)).getText());

        installApp("Kilo App", "com.example.kilo", 1024);
        ListView list = scanned().findViewById(R.id.mylist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kilo App", nameAt(list, 0));
    }

    @Test
    @Config(shadows = RefusingSizes.class)
    public void beforeAndroid8PackageStatsAreScannedPastRefusedQueriesAndCachesOf29KbOrLessIgnored() throws Exception {
        // API 25 is Android 7.1, below Android 8 (API 26), so sizes come from package stats.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        grantStorage();
        // 29696 is 29 × 1024 bytes and is ignored; 29697, one byte more, is listed.
        addStats("Under App", "com.example.under", 29696);
        addStats("Over App", "com.example.over", 29697);
        addStats("Huge App", "com.example.huge", 900000);
        // The refused package is skipped, and the scan goes on to the others.
        addStats("Refused App", "com.example.refused", 500000);
        refuseSizes("com.example.refused");
        main activity = scanned();

        ListView list = activity.findViewById(R.id.mylist);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Huge App", nameAt(list, 0));
        assertEquals("Over App", nameAt(list, 1));
        // The clear button shows the listed total: 900000 + 29697 = 929697 bytes.
        assertEquals(" " + activity.getText(R.string.clean) + " (" + Formatter.formatFileSize(activity, 929697) + ")",
                ((TextView) activity.findViewById(R.id.cleartext)).getText().toString());
    }
}
