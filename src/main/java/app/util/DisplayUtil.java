package app.util;

import android.content.Context;

public class DisplayUtil {
    /**
     * Converts dp to whole pixels for the context's screen density, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5 px, and 4.5 + 0.5 casts to
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
