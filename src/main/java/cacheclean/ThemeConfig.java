/*
 * Groups UI colors, layout ids and drawable ids into a theme. Two shared instances, lightTheme and
 * darkTheme, are filled in the static block. The int constructor builds a colored theme from one
 * ARGB color, using that color for background, border, accent, title, subtitle, highlight, shadow
 * and divider, and near-white for text, buttons and stroke. Drawable ids default per instance, and
 * only popDrawable is overridden.
 */
package cacheclean;

import com.telnetra.cacheclean.lite.R;

public class ThemeConfig {

    /**
     * These shared instances are mutable, so any change is seen by every reader.
     */
    public static ThemeConfig lightTheme = new ThemeConfig();
    public static ThemeConfig darkTheme = new ThemeConfig();

    public int backgroundColor;
    public int titleColor;
    public int subtitleColor;
    public int buttonColor;
    public int borderColor;
    public int dividerColor;
    public int textColor;
    public int highlightColor;
    public int shadowColor;
    public int strokeColor;


    public int itemLayout;
    /**
     * The color constructor never sets itemLayoutAlt, so it stays 0 there.
     */
    public int itemLayoutAlt;

    /**
     * The light and dark themes store a drawable resource id here, but the color constructor
     * stores a color, so readers must know which kind they hold.
     */
    public int accentColor;

    public int styleDrawable = R.drawable.style;
    public int style2Drawable = R.drawable.style2;
    public int cleanDrawable = R.drawable.clean;
    public int cleanedDrawable = R.drawable.cleaned;
    public int popDrawable = R.drawable.pop;

    public String colorHex;

    /**
     * True only for themes built from a color.
     */
    public boolean colored;

    static {
        lightTheme.colorHex = "";
        lightTheme.textColor = 0xff000000;
        lightTheme.backgroundColor = 0xfffffffe;
        lightTheme.borderColor = 0xffffffff;

        lightTheme.itemLayout = R.layout.item;
        lightTheme.itemLayoutAlt = R.layout.item2;

        lightTheme.accentColor = R.drawable.s_white;

        lightTheme.buttonColor = 0xffffffff;
        lightTheme.titleColor = 0xff000000;
        lightTheme.subtitleColor = 0xfffffffe;
        lightTheme.dividerColor = 0xfff1f1f1;
        lightTheme.strokeColor = 0xff86ac3b;
        // The chained assignment sets shadowColor and strokeColor to the same value, replacing the
        // stroke color set just above.
        lightTheme.strokeColor = lightTheme.shadowColor = 0xff9fc426;


        darkTheme.colorHex = "";
        darkTheme.textColor = 0xfffffffe;
        darkTheme.backgroundColor = 0xff282828;
        darkTheme.borderColor = 0xff000000;

        darkTheme.itemLayout = R.layout.item_black;
        darkTheme.itemLayoutAlt = R.layout.item2_black;

        darkTheme.accentColor = R.drawable.s_black;


        darkTheme.buttonColor = 0xff282828;
        darkTheme.titleColor = 0xff000000;
        darkTheme.subtitleColor = 0xff4d4d4d;
        darkTheme.dividerColor = 0xff383839;
        // Only the dark theme sets highlightColor, so the light theme keeps 0.
        darkTheme.highlightColor = 0xff5f6060;
        darkTheme.strokeColor = 0xff86ac3b;
        darkTheme.strokeColor = darkTheme.shadowColor = 0xff9fc426;

        darkTheme.popDrawable = R.drawable.popw;

        new ThemeConfig(0xff3f51b5);
    }


    public ThemeConfig() {
    }

    public ThemeConfig(int color) {

        // Masking with 0xffffff drops the alpha byte. toHexString omits leading zeros, so the loop
        // pads to six digits. For example, 0xff3f51b5 becomes "#3f51b5", and 0xff0000ff gives
        // "ff", which becomes "#0000ff".
        this.colorHex = Integer.toHexString(color & 0xffffff);

        colorHex.replace("", "");
        int len = colorHex.length();
        for (int i = 0; i < (6 - len); i++) {
            colorHex = "0" + colorHex;
        }

        this.colorHex = "#" + colorHex;

        this.textColor = 0xfffffffe;
        this.colored = true;
        this.backgroundColor = color;
        this.borderColor = color;
        this.itemLayout = R.layout.item;

        this.accentColor = color;

        this.buttonColor = 0xfffffffe;
        this.titleColor = color;
        this.subtitleColor = color;

        this.highlightColor = color;

        this.shadowColor = color;
        this.strokeColor = 0xfffffffe;
        this.dividerColor = color;
        this.popDrawable = R.drawable.popw;

    }

}
