/*
 * Customizes SimpleAdapter binding. Drawables are set into ImageViews, and LinearLayout cells with
 * Integer or Drawable data are claimed without changes. Returning false for any other pair lets
 * the adapter apply its default binding.
 */
package cacheclean;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

public class CacheViewBinder implements SimpleAdapter.ViewBinder {

    @Override
    public boolean setViewValue(View view, Object data, String textRespresentation) {

        // The non-short-circuit & evaluates both instanceof tests, but the result equals that of
        // &&.
        boolean isImageView = (view instanceof ImageView) & (data instanceof Drawable);

        boolean isProgressBar = (view instanceof LinearLayout) & (data instanceof Integer);

        boolean isBar = (view instanceof LinearLayout) & (data instanceof Drawable);

        if (isImageView) {
            ImageView image = (ImageView) view;
            Drawable drawable = (Drawable) data;

            image.setImageDrawable(drawable);
            return true;
        }

        if (isProgressBar) {
            // Returning true leaves the view as inflated and stops the adapter's default binding.
            return true;
        }

        if (isBar) {
            return true;
        }

        return false;
    }

}
