/*
 * Robolectric tests of helper classes bundled with the app: the six DynamiteModule version
 * policies and the version source, GoogleCertificates' one-time context setup and
 * PriorityRunnable, and a Keyframe over a Lottie composition. They also cover ScrollAnimator's
 * frame stepping, ElevationOverlayProvider's overlay alpha and compositing, DrawableUtils' tint
 * filter and ripple radius, CacheFileUtil's folder size and delete, and CacheWidget's size text.
 * Each test builds its inputs directly and checks return values, with no activity. The policy
 * tests go through a hand-built version source whose local and remote answers are fixed per call.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.app;
import static com.telnetra.cacheclean.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Process;
import android.view.ContextThemeWrapper;
import android.view.animation.LinearInterpolator;

import animation.Keyframe;
import app.filecache.CacheFileUtil;
import certificates.GoogleCertificates;
import certificates.threads.PriorityRunnable;
import material.drawable.DrawableUtils;
import material.elevation.ElevationOverlayProvider;
import versionpolicy.*;
import widget.scroll.ScrollAnimator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.material.color.MaterialColors;
import com.telnetra.cacheclean.widget.CacheWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** Local version, and remote versions for the true and false queries. */
    static DynamiteModule.VersionPolicy.zza source(final int local, final int remoteTrue, final int remoteFalse) {
        return new DynamiteModule.VersionPolicy.zza() {
            @Override
            public int a(Context context, String moduleId, boolean preferRemote) {
                return preferRemote ? remoteTrue : remoteFalse;
            }

            @Override
            public int a(Context context, String moduleId) {
                return local;
            }
        };
    }

    static int choice(DynamiteModule.VersionPolicy policy, int local, int remote) {
        // c is the policy's choice; both remote queries answer the same version here.
        return policy.a(app(), "module", source(local, remote, remote)).c;
    }

    @Test
    public void versionPoliciesChooseLocalRemoteOrNone() {
        // Pairs are (local, remote) versions, with 0 meaning none.
        int[][] versions = {{0, 0}, {5, 0}, {0, 5}, {5, 5}, {6, 5}, {5, 6}};
        DynamiteModule.VersionPolicy[] policies = {new LocalComparePolicy(), new LocalPreferredPolicy(),
                new RemoteComparePolicy(), new RemoteFirstComparePolicy(), new RemoteFirstPolicy(), new RemotePreferredPolicy()};
        // One row per policy, one column per pair. Every row gives 0 with no versions, -1 with
        // only a local one and 1 with only a remote one. For (5,5), (6,5) and (5,6),
        // LocalComparePolicy gives -1, -1, 1, RemoteComparePolicy gives 1, -1, 1,
        // LocalPreferredPolicy always -1 and RemotePreferredPolicy always 1.
        int[][] expected = {{0, -1, 1, -1, -1, 1}, {0, -1, 1, -1, -1, -1}, {0, -1, 1, 1, -1, 1},
                {0, -1, 1, 1, -1, 1}, {0, -1, 1, -1, -1, 1}, {0, -1, 1, 1, 1, 1}};
        for (int p = 0; p < policies.length; p++) {
            for (int v = 0; v < versions.length; v++) {
                assertEquals(policies[p].getClass().getSimpleName() + v, expected[p][v], choice(policies[p], versions[v][0], versions[v][1]));
            }
        }
        // The RemoteFirst pair asks for the remote version with false when a local one exists.
        assertEquals(-1, new RemoteFirstComparePolicy().a(app(), "m", source(5, 9, 3)).c);
        assertEquals(3, new RemoteFirstPolicy().a(app(), "m", source(5, 9, 3)).b);
        assertEquals(9, new RemoteFirstPolicy().a(app(), "m", source(0, 9, 3)).b);
        // DynamiteModule: no bundled descriptor and no Play services host here.
        assertEquals(0, new LocalComparePolicy().a(app(), "absent", new DynamiteVersionSource()).c);
    }

    @Test
    public void certificatesKeepTheFirstContextAndRunAtPriority() {
        // appContext is static, so it is cleared first; otherwise a context kept from an earlier
        // test would make this first call count as a repeat.
        GoogleCertificates.appContext = null;
        GoogleCertificates.initialize(app());
        // A second initialize with another context keeps the first and logs that it is initialized
        // already.
        GoogleCertificates.initialize(new ContextThemeWrapper(app(), 0));
        assertSame(app(), GoogleCertificates.appContext);
        assertTrue(ShadowLog.getLogsForTag("GoogleCertificates").get(0).msg.contains("initialized already"));

        final int[] seen = {0};
        // The body records the priority of the thread it runs on, which must equal the priority
        // passed to PriorityRunnable.
        new PriorityRunnable(() -> seen[0] = Process.getThreadPriority(Process.myTid()), Process.THREAD_PRIORITY_BACKGROUND).run();
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, seen[0]);
    }

    @Test
    public void keyframeProgressRangeAndCachedValues() {
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":10,\"op\":110,\"w\":10,\"h\":10,\"layers\":[]}", null).getValue();
        Keyframe<Float> keyframe = new Keyframe<>(composition, 1f, 2f, new LinearInterpolator(), 30f, 80f);
        // Frame 30 is 20 frames past the start, so start progress is 20/100 = 0.2; the 50 frames
        // to 80 add 0.5, so end progress is 0.7.
        float start = (30f - composition.getStartFrame()) / composition.getDurationFrames();
        float end = start + 50f / composition.getDurationFrames();
        assertEquals(start, keyframe.getStartProgress(), 1e-6);
        assertEquals(end, keyframe.getEndProgress(), 1e-6);
        assertTrue(keyframe.containsProgress(start));
        // The range is half-open: start is inside, end is not.
        assertFalse(keyframe.containsProgress(end));
        assertFalse(keyframe.isHold());
        assertEquals(2f, keyframe.getEndFloat(), 0f);
        // A null end frame makes the keyframe run to progress 1.
        assertEquals(1f, new Keyframe<>(composition, 1f, 2f, null, 30f, null).getEndProgress(), 0f);

        // A single-value keyframe holds, covers progress from 0 and reports its value as both
        // start and end.
        Keyframe<Integer> constant = new Keyframe<>(7);
        assertTrue(constant.isHold());
        assertEquals(0f, constant.getStartProgress(), 0f);
        assertTrue(constant.containsProgress(0.99f));
        assertEquals(7, constant.getStartInt());
        assertEquals(7, constant.getEndInt());
    }

    static class Recorder implements ScrollAnimator.AnimateListener {
        final List<String> events = new ArrayList<>();
        /**
         * frames counts hasMore calls, which answer true while the count stays below more, so with
         * 3 they go true, true, false.
         */
        int frames;
        int more = 3;

        public void onStarted() {
            events.add("start");
        }

        public void onStep(int step) {
            events.add("" + step);
        }

        public boolean hasMore() {
            return ++frames < more;
        }

        public void onFinished() {
            events.add("end");
        }
    }

    @Test
    public void scrollAnimatorStepsTowardTheEndUntilNoMore() {
        Recorder recorder = new Recorder();
        ScrollAnimator animator = ScrollAnimator.newInstance().setListener(recorder);
        // start reports onStarted and the first step at once; stepping from 100 toward 40 gives
        // negative steps of -7 at the default speed.
        animator.start(100, 40);
        assertEquals("[start, -7]", recorder.events.toString());
        idleFor(100);
        // Two more steps run on later frames; the third hasMore returns false, giving onFinished
        // and running false.
        assertEquals("[start, -7, -7, -7, end]", recorder.events.toString());
        assertFalse(animator.running);

        recorder = new Recorder();
        animator = ScrollAnimator.newInstance().setListener(recorder);
        // At speed 0, with start equal to end, start goes straight to onFinished with no steps.
        animator.setSpeed(0);
        animator.start(5, 5);
        assertEquals("[end]", recorder.events.toString());
        animator.start(0, 10);
        // stop after the first step cancels later frames and reports no end.
        animator.stop();
        idleFor(100);
        assertEquals("[end, start, 7]", recorder.events.toString());

        // Stopped and started again within a frame: one chain, one step a frame.
        recorder = new Recorder();
        recorder.more = 5;
        animator = ScrollAnimator.newInstance().setListener(recorder);
        animator.start(0, 10);
        animator.stop();
        animator.start(0, 10);
        idleFor(ScrollAnimator.FRAME_DELAY);
        // Each start reports start and a step at once; after one frame only one more 7 appears, so
        // the stopped chain does not run beside the new one.
        assertEquals("[start, 7, start, 7, 7]", recorder.events.toString());
    }

    @Test
    public void elevationOverlayFollowsTheMaterialTheme() {
        // Theme_MaterialComponents is the dark theme, where elevation overlays are on.
        Context dark = new ContextThemeWrapper(app(), com.google.android.material.R.style.Theme_MaterialComponents);
        ElevationOverlayProvider provider = new ElevationOverlayProvider(dark);
        assertTrue(provider.isOverlayEnabled());
        float density = app().getResources().getDisplayMetrics().density;
        assertEquals(0f, provider.calculateOverlayAlpha(0f), 0f);
        // The alpha is (4.5 ln(1 + dp) + 2) / 100; 8 dp gives (4.5 × 2.197 + 2) / 100, about
        // 0.119.
        assertEquals((Math.log1p(8) * 4.5 + 2) / 100, provider.calculateOverlayAlpha(8 * density), 1e-5);
        // A color other than the theme's surface color is returned unchanged.
        assertEquals(0xff123456, provider.compositeIfNeeded(0xff123456, 8 * density));
        // The surface color at half alpha still counts as surface: the overlay is layered onto its
        // RGB and the 0x80 alpha is kept.
        int surface = 0x80000000 | (provider.surfaceColor & 0xffffff);
        int expected = MaterialColors.layer(provider.surfaceColor, provider.overlayColor, provider.calculateOverlayAlpha(8 * density));
        assertEquals((expected & 0xffffff) | 0x80000000, provider.compositeIfNeeded(surface, 8 * density));

        Context light = new ContextThemeWrapper(app(), com.google.android.material.R.style.Theme_MaterialComponents_Light);
        int lightSurface = new ElevationOverlayProvider(light).surfaceColor;
        // In the light theme the surface color comes back unchanged.
        assertEquals(lightSurface, new ElevationOverlayProvider(light).compositeIfNeeded(lightSurface, 8 * density));
    }

    @Test
    public void drawableTintFilterAndRippleRadius() {
        ColorDrawable drawable = new ColorDrawable();
        drawable.setState(new int[]{android.R.attr.state_pressed});
        ColorStateList tints = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{0xffff0000, 0xff0000ff});
        // No tint list means no filter.
        assertNull(DrawableUtils.createTintFilter(drawable, null, PorterDuff.Mode.SRC_IN));
        // The filter takes the tint for the drawable's current pressed state, red, not the blue
        // default.
        assertEquals(new PorterDuffColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN),
                DrawableUtils.createTintFilter(drawable, tints, PorterDuff.Mode.SRC_IN));

        RippleDrawable ripple = new RippleDrawable(tints, null, null);
        DrawableUtils.setRippleRadius(ripple, 30);
        assertEquals(30, ripple.getRadius());
    }

    @Test
    public void cacheFolderSizeAndDeleteKeepingTheTop() throws Exception {
        File top = Files.createTempDirectory("cache").toFile();
        File sub = new File(top, "sub");
        sub.mkdir();
        try (FileOutputStream out = new FileOutputStream(new File(top, "a"))) {
            out.write(new byte[100]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(sub, "b"))) {
            out.write(new byte[50]);
        }
        // The size counts file bytes plus each sub-folder's own length: 100 + 50 + sub.length(),
        // without the top folder's length.
        assertEquals(150 + sub.length(), CacheFileUtil.getDirSize(top));
        assertEquals(0, CacheFileUtil.getDirSize(null));
        // null and a plain file both give 0, so only folders are measured.
        assertEquals(0, CacheFileUtil.getDirSize(new File(top, "a")));

        // false empties the folder but keeps it; true removes the folder itself.
        CacheFileUtil.deletePath(top.getPath(), false);
        assertTrue(top.isDirectory());
        assertEquals(0, top.list().length);
        assertEquals(0, CacheFileUtil.getCacheSize(top));
        CacheFileUtil.deletePath(top.getPath(), true);
        assertFalse(top.exists());
    }

    @Test
    public void widgetSizeText() {
        // Under 1 KB shows as "0"; 50000 bytes is 48.8 KB, shown as "49KB".
        assertEquals("0", CacheWidget.formatSize(1023, true));
        assertEquals("49KB", CacheWidget.formatSize(50000, true));
        // 1024000 bytes is 0.977 MB, shown as "0.98MB"; 2000000 bytes is 1.907 MB, shown as "2MB"
        // with true and "1.91MB" with false.
        assertEquals("0.98MB", CacheWidget.formatSize(1024000, true));
        assertEquals("2MB", CacheWidget.formatSize(2000000, true));
        assertEquals("1.91MB", CacheWidget.formatSize(2000000, false));
        // 3 << 30 is exactly 3 GB in 1024-based units.
        assertEquals("3GB", CacheWidget.formatSize(3L << 30, true));
        // A nonzero first argument wraps the text in the orange color, zero in the dark grey.
        assertEquals("<font color='#f4511e'>2MB</font>", CacheWidget.colorize(1, "2MB"));
        assertEquals("<font color='#333333'>0</font>", CacheWidget.colorize(0, "0"));
    }
}
