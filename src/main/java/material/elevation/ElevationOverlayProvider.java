package material.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Tints surface-colored backgrounds toward the overlay color as elevation grows.
 */
public class ElevationOverlayProvider
{
    public final float displayDensity;
    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayProvider(Context paramContext)
    {
        this.overlayEnabled = MaterialAttributes.resolveBoolean(paramContext, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = MaterialColors.getColor(paramContext, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = MaterialColors.getColor(paramContext, R.attr.colorSurface, 0);
        // Density converts pixel elevation to dp before the alpha curve is applied.
        this.displayDensity = paramContext.getResources().getDisplayMetrics().density;
    }

    public int compositeSurfaceColor(int paramInt, float paramFloat)
    {
        // Alpha is blended on an opaque copy, then the original alpha is restored, so translucent
        // surfaces keep their transparency.
        float f = calculateOverlayAlpha(paramFloat);
        int i = Color.alpha(paramInt);
        int j = ColorUtils.setAlphaComponent(paramInt, 255);
        int k = MaterialColors.layer(j, this.overlayColor, f);
        return ColorUtils.setAlphaComponent(k, i);
    }

    public final boolean isSurfaceColor(int paramInt)
    {
        // Compares with alpha forced to 255, so a translucent surface color still counts as the
        // surface.
        return ColorUtils.setAlphaComponent(paramInt, 255) == this.surfaceColor;
    }

    public int compositeIfNeeded(int paramInt, float paramFloat)
    {
        if ((this.overlayEnabled) && (isSurfaceColor(paramInt))) {
            return compositeSurfaceColor(paramInt, paramFloat);
        }
        return paramInt;
    }

    public float calculateOverlayAlpha(float paramFloat)
    {
        // Zero or negative density or elevation gives no overlay, which also avoids dividing by
        // zero.
        if ((this.displayDensity <= 0.0F) || (paramFloat <= 0.0F)) {
            return 0.0F;
        }
        float f2 = paramFloat / this.displayDensity;
        // Example: 8 dp gives (ln 9 * 4.5 + 2) / 100, about 0.119; the result is capped at 1.
        return Math.min(((float) Math.log1p(f2) * 4.5F + 2.0F) / 100.0F, 1.0F);
    }

    public boolean isOverlayEnabled()
    {
        return this.overlayEnabled;
    }
}
