/*
 * Drives BirdmanActivity through showDialog, where the title is a command name and the message its
 * argument, and checks the dialogs, intents, ad views, stored preferences and log lines each
 * command produces. Every command is followed by draining the main looper, so posted UI work has
 * run before the checks. The last test keeps the ActivityController to move the activity through
 * pause, resume, stop and destroy.
 */
package jp.norvavex.apptw.hensaiHan3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.tjkapp.adfurikun.movienative.cocos2dx.AdfurikunNativeActivityBridge;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameCommandsTest {
    private ActivityController<BirdmanActivity> controller;
    private BirdmanActivity game;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(BirdmanActivity.class).setup();
        game = controller.get();
    }

    private void command(String title, String message) {
        game.showDialog(title, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets work posted by the button's handler run before the caller checks
     * its effects.
     */
    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Exact match on the message under one tag in Robolectric's captured log; package-private so
     * other tests in the package can use it.
     */
    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void alertSiteAndExitDialog() {
        command("show_alert", "hello");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("hello", shadowOf(alert).getMessage());
        // The alert carries a single OK button in the negative slot.
        assertEquals("OK", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        command("show_site", "http://example.com/news");
        Intent site = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://example.com/news", site.getDataString());

        command("show_exit_dialog", "");
        String before = NativeCalls.log();
        // The negative button only closes the exit dialog, so the call log stays unchanged; the
        // positive one calls exitApp.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(before, NativeCalls.log());
        command("show_exit_dialog", "");
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(NativeCalls.log().endsWith("exitApp()\n"));
    }

    @Test
    public void interstitialShowsOnceLoadedAndLoadsTheNext() {
        // Showing before any load leaves the field null and must not fail.
        command("show_interstitial", "");
        assertNull(ReflectionHelpers.getField(game, "interstitial"));

        // Under the test runner the ad reports loaded right after the load command.
        command("load_interstitial", "");
        InterstitialAd first = ReflectionHelpers.getField(game, "interstitial");
        assertTrue(first.isLoaded());
        command("show_interstitial", "");
        // Showing consumes the loaded ad, and a new one is expected to be created and loaded in
        // its place.
        assertFalse(first.isLoaded());
        InterstitialAd next = ReflectionHelpers.getField(game, "interstitial");
        assertNotSame(first, next);
        assertTrue(next.isLoaded());
    }

    @Test
    public void bannerHidesAndShows() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The banner is the first child of the second child of the content frame.
        AdView banner = (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        command("hide_adview", "");
        assertFalse(BirdmanActivity.isShowBannerAd_Java());
        assertTrue(banner.isPaused());
        command("show_adview", "");
        assertTrue(BirdmanActivity.isShowBannerAd_Java());
        assertFalse(banner.isPaused());
    }

    @Test
    public void reviewYesStoresAndOpensTheStoreOnceThenNeverAsksAgain() {
        // A second game activity in the same process must not change the store address.
        game = Robolectric.buildActivity(BirdmanActivity.class).setup().get();
        // The dialog is built from a custom layout whose button row holds three buttons: index 0
        // accepts, 1 defers and 2 declines.
        command("request_review", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(BirdmanActivity.REVIEW_DIALOG_TITLE, ((TextView) dialog.findViewById(R.id.title_textView)).getText());
        assertEquals(BirdmanActivity.REVIEW_DIALOG_MESSAGE, ((TextView) dialog.findViewById(R.id.msg_textView)).getText());
        LinearLayout buttons = dialog.findViewById(R.id.btn_layout);
        assertEquals(3, buttons.getChildCount());

        buttons.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        // Accepting stores the boolean preference and opens the store page for this app's package.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("review", false));
        assertEquals("http://play.google.com/store/apps/details?id=jp.norvavex.apptw.hensaiHan3",
                shadowOf(game).getNextStartedActivity().getDataString());

        command("request_review", "");
        // With the preference stored, the command shows no new dialog, so the latest dialog is
        // still the old one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void reviewLaterOnlyClosesAndNoStoresTheAnswer() {
        command("request_review", "");
        Dialog later = ShadowDialog.getLatestDialog();
        Button laterButton = (Button) ((LinearLayout) later.findViewById(R.id.btn_layout)).getChildAt(1);
        assertEquals(BirdmanActivity.REVIEW_DIALOG_AFTER, laterButton.getText());
        // Deferring only closes the dialog, so the next command shows a new one.
        laterButton.performClick();
        assertFalse(later.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("review", false));

        command("request_review", "");
        Dialog no = ShadowDialog.getLatestDialog();
        assertNotSame(later, no);
        ((LinearLayout) no.findViewById(R.id.btn_layout)).getChildAt(2).performClick();
        assertFalse(no.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("review", false));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void trackingPopupAndNativeAdviewCommands() {
        // Each command is checked only through the log line it leaves, under the tag of the
        // library it reaches.
        command("send_tracking_id", "user-42");
        assertTrue(logged("IgawAdbrix", "retention user-42"));

        command("show_message_popup", "");
        // The popup is expected to be shown and dismissed, and content requested again afterwards.
        assertTrue(logged("jp.norvavex.apptw.hensaiHan3", "Tapjoy:popup onContentShow"));
        assertTrue(logged("jp.norvavex.apptw.hensaiHan3", "Tapjoy:popup onContentDismiss"));
        assertTrue(logged("JoeVideoReward", "Tapjoy requestContent again"));

        command("show_native_adview", "");
        command("hide_native_adview", "");
        assertTrue(logged("jp.norvavex.apptw.hensaiHan3", "call show native adview"));
        assertTrue(logged("jp.norvavex.apptw.hensaiHan3", "start hide native adview1"));
    }

    @Test
    public void lifecycleReachesBannerVideosAndNativeAds() {
        // These lines come from the activity's creation and start, before the test calls anything.
        assertTrue(logged("AppEventsLogger", "activateApp YOUR_FACEBOOK_APP_ID"));
        assertTrue(logged("Tapjoy", "onActivityStart BirdmanActivity"));
        AdfurikunNativeActivityBridge.initializeWithAppID("lifecycle", 1);
        shadowOf(Looper.getMainLooper()).idle();
        AdfurikunMovieNativeAdView nativeAd = (AdfurikunMovieNativeAdView)
                AdfurikunNativeActivityBridge.mFrameLayout.getChildAt(AdfurikunNativeActivityBridge.mFrameLayout.getChildCount() - 1);
        ViewGroup content = game.findViewById(android.R.id.content);
        AdView banner = (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);

        // Pause and resume reach both the banner and the native view.
        controller.pause();
        assertTrue(banner.isPaused());
        assertFalse(nativeAd.isResumed());
        controller.resume();
        assertFalse(banner.isPaused());
        assertTrue(nativeAd.isResumed());
        controller.pause().stop();
        assertTrue(logged("Tapjoy", "onActivityStop BirdmanActivity"));
        controller.destroy();
        // Destroying detaches the native view and clears the loaded-video flag.
        assertNull(nativeAd.getParent());
        assertFalse(BirdmanActivity.isLoadVideo_Java());
    }
}
