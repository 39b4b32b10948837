package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetra.cacheclean.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void launchScansAndListsAppsWithCacheLargestFirst() throws Exception {
        grantStorage();
        installApp("Small App", "com.example.small", 3000);
        installApp("Big App", "com.example.big", 50000);
        final main activity = launch().get();
        waitUntil(() -> activity.findViewById(R.id.all).getVisibility() == View.VISIBLE);

        ListView list = activity.findViewById(R.id.mylist);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Big App", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 50000), ((TextView) first.findViewById(R.id.size)).getText().toString());
        assertEquals("Small App", ((TextView) second.findViewById(R.id.name)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 3000), ((TextView) second.findViewById(R.id.size)).getText().toString());
    }
}
