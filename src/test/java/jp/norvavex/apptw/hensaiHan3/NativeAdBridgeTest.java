/*
 * Calls the static API of AdfurikunNativeActivityBridge, whose calls are keyed by app id and take
 * effect only after the main looper is drained. The tests read the bridge's private static maps of
 * ad views and frame holders through reflection, and its shared FrameLayout directly. They cover
 * creating and replacing views, the load callback, play, show, hide, disable and reload, frame
 * geometry, and lifecycle up to destroy.
 */
package jp.norvavex.apptw.hensaiHan3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.tjkapp.adfurikun.movienative.cocos2dx.AdfurikunMovieNativeViewHolder;
import jp.tjkapp.adfurikun.movienative.cocos2dx.AdfurikunNativeActivityBridge;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeAdBridgeTest {
    private ActivityController<BirdmanActivity> controller;
    private BirdmanActivity game;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(BirdmanActivity.class).setup();
        game = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the private static map from app id to view; null for an id that was never initialized.
     */
    private static AdfurikunMovieNativeAdView view(String appId) {
        Map<String, AdfurikunMovieNativeAdView> views =
                ReflectionHelpers.getStaticField(AdfurikunNativeActivityBridge.class, "mNativeAdViewMap");
        return views.get(appId);
    }

    /**
     * The shared frame sits in the content FrameLayout, so its margins carry the ad's position.
     */
    private static FrameLayout.LayoutParams frame() {
        return (FrameLayout.LayoutParams) AdfurikunNativeActivityBridge.mFrameLayout.getLayoutParams();
    }

    @Test
    public void initializePutsOneHiddenViewPerAppIdInTheSharedFrame() {
        // Position goes into the shared frame's margins and size into the view's own layout
        // params; the frame starts invisible.
        AdfurikunNativeActivityBridge.initializeWithAppID("init", 1, 10, 20, 300, 100);
        idle();
        FrameLayout shared = AdfurikunNativeActivityBridge.mFrameLayout;
        assertSame(game.findViewById(android.R.id.content), shared.getParent());
        assertEquals(View.INVISIBLE, shared.getVisibility());
        assertEquals(10, frame().leftMargin);
        assertEquals(20, frame().topMargin);
        AdfurikunMovieNativeAdView first = view("init");
        assertSame(shared, first.getParent());
        assertEquals(300, first.getLayoutParams().width);

        // Initializing the same id again replaces the view: the old one is detached and the new
        // one joins the same shared frame.
        AdfurikunNativeActivityBridge.initializeWithAppID("init", 1);
        idle();
        AdfurikunMovieNativeAdView second = view("init");
        assertNotSame(first, second);
        assertNull(first.getParent());
        assertSame(shared, second.getParent());
    }

    @Test
    public void loadFinishReachesTheGameAndUnknownAppIdsReturn() throws Exception {
        // The game thread loads right after init, before the init it posted has run.
        Thread gameThread = new Thread(() -> {
            // The load is queued behind the init, so the callback still names this app id.
            AdfurikunNativeActivityBridge.initializeWithAppID("load", 1);
            AdfurikunNativeActivityBridge.load("load");
        });
        gameThread.start();
        gameThread.join();
        idle();
        assertTrue(NativeCalls.log().endsWith("onNativeMovieAdViewLoadFinish(load)\n"));
        AdfurikunNativeActivityBridge.load("load");
        idle();
        // A repeat load leaves the view not playing.
        assertFalse(view("load").isPlaying());
        String log = NativeCalls.log();
        // Unknown app ids are ignored, so the call log stays unchanged.
        AdfurikunNativeActivityBridge.load("unknown");
        AdfurikunNativeActivityBridge.playVideo("unknown");
        idle();
        assertEquals(log, NativeCalls.log());
    }

    @Test
    public void playShowHideDisableAndReload() {
        AdfurikunNativeActivityBridge.initializeWithAppID("play", 1);
        idle();
        AdfurikunMovieNativeAdView ad = view("play");
        FrameLayout shared = AdfurikunNativeActivityBridge.mFrameLayout;
        // Playing makes both the shared frame and the view visible.
        AdfurikunNativeActivityBridge.playVideo("play");
        idle();
        assertEquals(View.VISIBLE, shared.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.isPlaying());
        // Pause stops playback, and hide makes both the frame and the view invisible again.
        AdfurikunNativeActivityBridge.pauseVideo("play");
        AdfurikunNativeActivityBridge.hideAd("play");
        idle();
        assertFalse(ad.isPlaying());
        assertEquals(View.INVISIBLE, shared.getVisibility());
        assertEquals(View.INVISIBLE, ad.getVisibility());
        AdfurikunNativeActivityBridge.showAd("play");
        idle();
        assertEquals(View.VISIBLE, shared.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Disabling detaches the view, and playing again puts it back into the shared frame.
        AdfurikunNativeActivityBridge.disableAd("play");
        idle();
        assertNull(ad.getParent());
        AdfurikunNativeActivityBridge.playVideo("play");
        idle();
        assertSame(shared, ad.getParent());

        AdfurikunNativeActivityBridge.startAutoReload("play");
        idle();
        assertTrue(ad.isAutoReload());
        AdfurikunNativeActivityBridge.stopAutoReload("play");
        idle();
        assertFalse(ad.isAutoReload());
    }

    @Test
    public void framesMoveTheSharedFrameAndSizeTheView() {
        AdfurikunNativeActivityBridge.initializeWithAppID("frame", 1);
        idle();
        AdfurikunMovieNativeAdView ad = view("frame");
        View decor = game.getWindow().getDecorView();
        // Expected sizes are fractions of the decor view, so a zero size would make these checks
        // meaningless.
        int width = decor.getWidth();
        int height = decor.getHeight();
        assertTrue(width > 0 && height > 0);

        // setFrame takes pixels as given, and the holder keeps the last position.
        AdfurikunNativeActivityBridge.setFrame("frame", 5, 6, 70, 80);
        idle();
        assertFrame(ad, 5, 6, 70, 80);
        Map<String, AdfurikunMovieNativeViewHolder> holders =
                ReflectionHelpers.getStaticField(AdfurikunNativeActivityBridge.class, "mNativeViewHolderMap");
        assertEquals(5, holders.get("frame").getX());
        assertEquals(6, holders.get("frame").getY());

        // Bottom-left origin 640 x 960: y 900 is 60 from the top, a sixteenth of the height.
        AdfurikunNativeActivityBridge.setConvertFrame("frame", 640, 960, 160, 900, 320, 96);
        idle();
        // Against the 640 × 960 source, x 160 is a quarter of the width, width 320 is a half and
        // height 96 a tenth of the height.
        assertFrame(ad, width / 4, height / 16, width / 2, height / 10);

        // Gravity 1 centers the view horizontally (half the width minus half the view) and 2 puts
        // it at the bottom (height minus the view height).
        AdfurikunNativeActivityBridge.setFrameGravity("frame", 640, 960, 320, 96, 1, 2);
        idle();
        assertFrame(ad, width / 2 - width / 4, height - height / 10, width / 2, height / 10);

        // Fit-width fills the whole width, keeps 96/960 of the height and, with 1, centers
        // vertically; that y is computed in double and truncated.
        AdfurikunNativeActivityBridge.setFitWidthFrame("frame", 960, 96, 1);
        idle();
        assertFrame(ad, 0, (int) (height * 0.5 - (height / 10) * 0.5), width, height / 10);
    }

    /**
     * Position is read from the shared frame's margins and size from the view's layout params.
     */
    private static void assertFrame(AdfurikunMovieNativeAdView ad, int x, int y, int w, int h) {
        assertEquals(x, frame().leftMargin);
        assertEquals(y, frame().topMargin);
        ViewGroup.LayoutParams size = ad.getLayoutParams();
        assertEquals(w, size.width);
        assertEquals(h, size.height);
    }

    @Test
    public void lifecycleReachesEveryViewAndDestroyEndsTheCalls() {
        AdfurikunNativeActivityBridge.initializeWithAppID("one", 1);
        AdfurikunNativeActivityBridge.initializeWithAppID("two", 1);
        idle();
        AdfurikunMovieNativeAdView one = view("one");
        AdfurikunMovieNativeAdView two = view("two");
        // Pausing reaches every registered view.
        controller.pause();
        assertFalse(one.isResumed() || two.isResumed());
        // A view made while paused starts paused; one made while resumed starts resumed.
        AdfurikunNativeActivityBridge.initializeWithAppID("late", 1);
        idle();
        assertFalse(view("late").isResumed());
        controller.resume();
        // Resuming reaches every view, including the one created while paused.
        assertTrue(one.isResumed() && two.isResumed() && view("late").isResumed());

        // Destroying detaches every view, and later calls for their ids change nothing in the call
        // log.
        controller.pause().stop().destroy();
        assertNull(one.getParent());
        assertNull(two.getParent());
        String log = NativeCalls.log();
        AdfurikunNativeActivityBridge.load("one");
        idle();
        assertEquals(log, NativeCalls.log());
        BirdmanActivity next = Robolectric.buildActivity(BirdmanActivity.class).setup().get();
        // After destroy, initializing again builds the shared frame in the new activity.
        AdfurikunNativeActivityBridge.initializeWithAppID("one", 1);
        idle();
        assertSame(next, AdfurikunNativeActivityBridge.mFrameLayout.getContext());
    }
}
