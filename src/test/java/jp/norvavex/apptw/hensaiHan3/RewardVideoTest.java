/*
 * Checks under Robolectric how the game activity plays reward videos, judged by the two static
 * flags it exposes: isAdMovieReward_Java and isAdMovieEnd_Java. Two tests run the whole path: they
 * start the activity, ask for a video with the "show_ad_movie" dialog command, and run the main
 * looper. The other two read the private static j_vr listener by reflection and call the Unity,
 * Vungle and Tapjoy callbacks directly. Before each callback, videoStarted resets the flags, so
 * each assertion reflects that one callback.
 */
package jp.norvavex.apptw.hensaiHan3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tapjoy.TJPlacement;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    private static BirdmanActivity startGame() {
        // setup() takes the activity through create, start and resume, so the ad networks are set
        // up before the test goes on.
        return Robolectric.buildActivity(BirdmanActivity.class).setup().get();
    }

    private static void showAdMovie(BirdmanActivity game) {
        game.showDialog("show_ad_movie", "");
        // Runs the work that showDialog left on the main looper, so the flags are final before
        // they are asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The state the game polls, as a video starts: neither rewarded nor ended.
    private static void videoStarted(boolean rewarded) {
        // Passing true presets the reward flag, so a callback that clears it shows as false while
        // one that leaves it alone stays true. Passing false lets a callback show that it sets the
        // flag.
        ReflectionHelpers.setStaticField(BirdmanActivity.class, "m_isVideoRewardCompleted", rewarded);
        ReflectionHelpers.setStaticField(BirdmanActivity.class, "m_isVideoEnd", false);
    }

    @Test
    public void firstReadyNetworkPlaysAndRewards() {
        BirdmanActivity game = startGame();
        assertTrue(BirdmanActivity.isLoadVideo_Java());
        showAdMovie(game);
        assertTrue(BirdmanActivity.isAdMovieReward_Java());
        assertTrue(BirdmanActivity.isAdMovieEnd_Java());
        assertTrue(GameCommandsTest.logged("JoeVideoReward", "onUnityAdsFinish: rewardedVideo - COMPLETED"));
    }

    @Test
    public void withNoNetworkReadyTheShowEndsWithoutReward() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This must come before startGame, so the device already looks offline when the networks
        // try to load, and isLoadVideo_Java is false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BirdmanActivity game = startGame();
        assertFalse(BirdmanActivity.isLoadVideo_Java());
        showAdMovie(game);
        assertFalse(BirdmanActivity.isAdMovieReward_Java());
        // The end flag still becomes true with nothing shown, so whatever polls it is not left
        // waiting.
        assertTrue(BirdmanActivity.isAdMovieEnd_Java());
    }

    @Test
    public void unitySkipGivesNoRewardAndAnErrorEndsWithoutCompletion() {
        startGame();
        // The listener is private and static, so it is read by reflection to call its callbacks
        // directly.
        JoeVideoReward videos = ReflectionHelpers.getStaticField(BirdmanActivity.class, "j_vr");
        videoStarted(true);
        // A skip is expected to clear the preset reward and still set the end flag.
        videos.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertFalse(BirdmanActivity.isAdMovieReward_Java());
        assertTrue(BirdmanActivity.isAdMovieEnd_Java());

        videoStarted(true);
        // A Unity show error sets the end flag but leaves the preset reward flag untouched, which
        // is why it is still true below.
        videos.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "failed");
        assertTrue(BirdmanActivity.isAdMovieReward_Java());
        assertTrue(BirdmanActivity.isAdMovieEnd_Java());
    }

    @Test
    public void vungleAndTapjoyEndsMapToRewardAndEnd() {
        startGame();
        JoeVideoReward videos = ReflectionHelpers.getStaticField(BirdmanActivity.class, "j_vr");
        videoStarted(true);
        // With both arguments false, the Vungle end is expected to clear the reward and set the
        // end flag.
        videos.onAdEnd(false, false);
        assertFalse(BirdmanActivity.isAdMovieReward_Java());
        assertTrue(BirdmanActivity.isAdMovieEnd_Java());

        // Tapjoy plays its video through: the reward comes first, the dismiss ends it and requests again.
        TJPlacement tapjoy = ReflectionHelpers.getField(videos, "m_tapjoy");
        videoStarted(false);
        tapjoy.showContent();
        assertTrue(BirdmanActivity.isAdMovieReward_Java());
        assertTrue(BirdmanActivity.isAdMovieEnd_Java());
        // The placement is ready again after the dismiss.
        assertTrue(tapjoy.isContentReady());

        videoStarted(true);
        // A Tapjoy video error clears the preset reward, unlike the Unity error above.
        videos.onVideoError(tapjoy, "failed");
        assertFalse(BirdmanActivity.isAdMovieReward_Java());
        assertTrue(BirdmanActivity.isAdMovieEnd_Java());
    }
}
