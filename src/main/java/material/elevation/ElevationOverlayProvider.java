/*
 * Computes the tinted surface color for elevated Material surfaces. Theme attributes are read once
 * in the constructor. compositeIfNeeded applies the overlay only when the theme enables it and the
 * background matches the surface color, ignoring alpha. The overlay color is then blended over the
 * background with an alpha that grows logarithmically with elevation in dp.
 */
package material.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayProvider
{
    public final float displayDensity;
    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayProvider(Context context)
    {
        // Missing attributes fall back to false and 0, so a context without these theme attributes
        // disables the overlay.
        this.overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    public int compositeSurfaceColor(int backgroundColor, float elevation)
    {
        float overlayAlpha = calculateOverlayAlpha(elevation);
        int backgroundAlpha = Color.alpha(backgroundColor);
        // The overlay is layered over an opaque copy, so the background's alpha does not weaken
        // the blend; that alpha is put back on the result.
        int opaqueBackground = ColorUtils.setAlphaComponent(backgroundColor, 255);
        int layeredColor = MaterialColors.layer(opaqueBackground, this.overlayColor, overlayAlpha);
        return ColorUtils.setAlphaComponent(layeredColor, backgroundAlpha);
    }

    public final boolean isSurfaceColor(int backgroundColor)
    {
        // Forcing alpha to 255 lets translucent variants of the surface color match, provided the
        // resolved surface color is itself opaque.
        return ColorUtils.setAlphaComponent(backgroundColor, 255) == this.surfaceColor;
    }

    public int compositeIfNeeded(int backgroundColor, float elevation)
    {
        if ((this.overlayEnabled) && (isSurfaceColor(backgroundColor))) {
            return compositeSurfaceColor(backgroundColor, elevation);
        }
        return backgroundColor;
    }

    public float calculateOverlayAlpha(float elevation)
    {
        // Zero or negative elevation, or a nonpositive density, yields no overlay and avoids
        // dividing by zero.
        if ((this.displayDensity <= 0.0F) || (elevation <= 0.0F)) {
            return 0.0F;
        }
        // Elevation arrives in pixels and is converted to dp. Example: 8 px at density 2 is 4 dp,
        // ln(1 + 4) ≈ 1.609, and 1.609 * 4.5 + 2 ≈ 9.24, so alpha is 0.0924. The cap at 1 matters
        // only for extreme elevations.
        float elevationDp = elevation / this.displayDensity;
        return Math.min(((float) Math.log1p(elevationDp) * 4.5F + 2.0F) / 100.0F, 1.0F);
    }

    public boolean isOverlayEnabled()
    {
        return this.overlayEnabled;
    }
}
