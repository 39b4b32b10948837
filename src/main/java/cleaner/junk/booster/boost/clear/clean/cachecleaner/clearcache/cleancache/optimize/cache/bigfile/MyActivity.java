package cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.bigfile;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.ThemeHelper;

/**
 * Base of the app's screens: sets the layout, makes the theme helper, then calls initViews.
 */
public abstract class MyActivity extends AppCompatActivity {
    public ThemeHelper themeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses opt in by overriding isFullScreen; the flag is set before the layout is
        // attached.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // Made after setContentView and before initViews, because initViews tints through the
        // helper and finds views by id.
        themeHelper = new ThemeHelper(this);
        initViews();
    }

    /**
     * Gives the window the ground of the kept theme; subclasses bind their own views after this.
     */
    public void initViews() {
        // The decor view is not a TextView, so it takes the colour as background: light in theme
        // 0, dark otherwise.
        themeHelper.applyTint(getWindow().getDecorView(), themeHelper.lightTint, themeHelper.darkTint);
    }

    public boolean isFullScreen() {
        return false;
    }

    public abstract int getLayoutId();

    /**
     * Shows the view by fading it in; the listener hears the animation's start and end.
     */
    public void revealView(View view, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        // Starts from fully transparent whatever alpha the view had, and fades in over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(300L);
        animator.addListener(listener);
        animator.start();
    }
}
