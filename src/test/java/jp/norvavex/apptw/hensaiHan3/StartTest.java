/*
 * Follows one app start from the manifest's launch intent. The title activity shows its
 * background, then starts BirdmanActivity and finishes itself. The game activity is then built
 * from that same intent. The test checks that reward videos have loaded, that the AdMob banner
 * sits in its layout, and that the native-ad bridge attaches its frame to the game's content view.
 */
package jp.norvavex.apptw.hensaiHan3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import jp.tjkapp.adfurikun.movienative.cocos2dx.AdfurikunNativeActivityBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Waits, idling the main looper, for the title screen's 2 seconds to start the next activity. */
    static Intent nextStarted(ShadowActivity activity) throws InterruptedException {
        // Gives up after 100 rounds of 50 ms, about 5 seconds. peek leaves the intent in the
        // shadow's queue, so the loop can test it each round.
        for (int i = 0; i < 100 && activity.peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unlike peek, this removes the intent from the queue. It is null if nothing started, and
        // the test then fails at the component check.
        return activity.getNextStartedActivity();
    }

    @Test
    public void titleOpensTheGameActivity() throws Exception {
        // The title is built with the intent a real launch would give it, not a bare one.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jp.norvavex.apptw.hensaiHan3");
        TitleActivity title = Robolectric.buildActivity(TitleActivity.class, launch).setup().get();
        ViewGroup content = title.findViewById(android.R.id.content);
        // Index 0 of the content view must carry the title image as its background.
        assertNotNull(content.getChildAt(0).getBackground());

        Intent next = nextStarted(shadowOf(title));
        assertEquals("jp.norvavex.apptw.hensaiHan3.BirdmanActivity", next.getComponent().getClassName());
        assertTrue(title.isFinishing());

        // The game gets exactly the intent the title sent.
        BirdmanActivity game = Robolectric.buildActivity(BirdmanActivity.class, next).setup().get();
        // The engine library is loaded and the reward-video networks are set up.
        assertTrue(BirdmanActivity.isLoadVideo_Java());
        ViewGroup gameContent = game.findViewById(android.R.id.content);
        // The banner layout is expected at index 1 of the content view, with the AdView as its
        // first child.
        RelativeLayout banner = (RelativeLayout) gameContent.getChildAt(1);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(BirdmanActivity.isShowBannerAd_Java());
        // The native-ad bridge is made: the engine's static calls reach this activity.
        AdfurikunNativeActivityBridge.initializeWithAppID("start", 1);
        // Runs what the bridge call left on the main looper before the frame's parent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Having the game's own content view as parent shows that the engine's static call reached
        // this activity.
        assertSame(gameContent, AdfurikunNativeActivityBridge.mFrameLayout.getParent());
    }
}
