package material.drawable;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

/**
 * Static helpers for tinting drawables and sizing ripples.
 */
public final class DrawableUtils {

    public static PorterDuffColorFilter createTintFilter(Drawable paramDrawable,
                                                         ColorStateList paramColorStateList, PorterDuff.Mode paramMode)
    {
        // A missing tint list or mode means no tint, so callers get null rather than a filter.
        if ((paramColorStateList == null) || (paramMode == null)) {
            return null;
        }
        // Picks the color for the drawable's current state; 0 (transparent) is used when no state
        // matches.
        int i = paramColorStateList.getColorForState(paramDrawable.getState(), 0);
        return new PorterDuffColorFilter(i, paramMode);
    }

    @TargetApi(21)
    public static void setRippleRadius(RippleDrawable paramRippleDrawable, int paramInt)
    {
        // From API 23 the public setter exists, so reflection is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            paramRippleDrawable.setRadius(paramInt);
            return;
        }
        // Before API 23 the radius can only be set through the hidden setMaxRadius method
        try
        {
            // Any reflection failure is rethrown unchecked, so callers on older devices must be
            // ready for IllegalStateException.
            RippleDrawable.class.getDeclaredMethod("setMaxRadius", new Class[] { Integer.TYPE }).invoke(paramRippleDrawable, new Object[] { Integer.valueOf(paramInt) });
        }
        catch (NoSuchMethodException localNoSuchMethodException)
        {
            throw new IllegalStateException("Couldn't set RippleDrawable radius", localNoSuchMethodException);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
            throw new IllegalStateException("Couldn't set RippleDrawable radius", localInvocationTargetException);
        }
        catch (IllegalAccessException localIllegalAccessException)
        {
            throw new IllegalStateException("Couldn't set RippleDrawable radius", localIllegalAccessException);
        }
    }
}
