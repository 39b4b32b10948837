/*
 * Two drawable helpers. One turns a tint list and blend mode into a color filter for a drawable's
 * current state. The other sets a RippleDrawable's radius, through the public API on newer
 * platforms and through reflection on older ones.
 */
package material.drawable;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

public final class DrawableUtils {

    public static PorterDuffColorFilter createTintFilter(Drawable drawable,
                                                         ColorStateList tint, PorterDuff.Mode tintMode)
    {
        // A missing tint or mode means no tint, reported as null rather than as an exception.
        if ((tint == null) || (tintMode == null)) {
            return null;
        }
        // The color is taken for the drawable's current state set, with 0 (fully transparent) when
        // the list has no match. The filter holds that one color, so it must be rebuilt when the
        // state changes.
        int color = tint.getColorForState(drawable.getState(), 0);
        return new PorterDuffColorFilter(color, tintMode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setRippleRadius(RippleDrawable rippleDrawable, int radius)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rippleDrawable.setRadius(radius);
            return;
        }
        // Before API 23 the radius can only be set through the hidden setMaxRadius method
        try
        {
            RippleDrawable.class.getDeclaredMethod("setMaxRadius", new Class[] { Integer.TYPE }).invoke(rippleDrawable, new Object[] { Integer.valueOf(radius) });
        }
        catch (NoSuchMethodException e)
        {
            // Each reflection failure is rethrown unchecked with its cause attached, so a radius
            // that could not be set is never ignored silently.
            throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
        }
        catch (InvocationTargetException e)
        {
            throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
        }
    }
}
