/*
 * Calls the static entry points of BirdmanActivity that the game uses (purchase, share, mail,
 * identifiers, hashing, package checks, permissions) and checks their results through Robolectric
 * shadows and the call log that NativeCalls keeps. Each test starts from a freshly set-up
 * activity. Helpers that trigger posted work drain the main looper before anything is asserted.
 */
package jp.norvavex.apptw.hensaiHan3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import jp.norvavex.lib.purchase.JIAUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private BirdmanActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(BirdmanActivity.class).setup().get();
    }

    /**
     * Registers a bare package with the shadow package manager, so checks for the share target
     * treat that app as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    /**
     * Per these tests, typ 2 shares the link as plain text and typ 1 shares a copied image
     * together with text.
     */
    private void share(int typ, String imagePath) {
        BirdmanActivity.shareSNS_Java(typ, "Score 10", "http://example.com/game", imagePath);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseAnswersUnpaidUnlessATestSetsPaid() {
        // Without setting the flag, a purchase is answered as cancelled.
        BirdmanActivity.requestPurchasing_Java("coin100");
        assertTrue(NativeCalls.log().endsWith("onCancel()\n"));
        JIAUtil.setAnswerPaid(true);
        try {
            BirdmanActivity.requestPurchasing_Java("coin100");
            assertTrue(NativeCalls.log().endsWith("onSuccess(coin100)\n"));
        } finally {
            // The flag is static, so it is reset even when an assertion fails, keeping other tests
            // at the unpaid default.
            JIAUtil.setAnswerPaid(false);
        }
    }

    @Test
    public void facebookShareSendsTheLinkOrOpensTheStore() {
        // With the target app missing, a store page for its package is opened instead of sharing.
        share(2, "");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", store.getDataString());

        install("com.facebook.katana");
        share(2, "");
        ShadowActivity.IntentForResult sent = shadowOf(game).getNextStartedActivityForResult();
        // 11002 is the request code the result has to come back with for shareOK to be logged.
        assertEquals(11002, sent.requestCode);
        assertEquals("com.facebook.katana", sent.intent.getPackage());
        assertEquals("text/plain", sent.intent.getType());
        // Only the link goes into the text; the message is not part of it.
        assertEquals("http://example.com/game", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(game).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertTrue(NativeCalls.log().endsWith("shareOK()\n"));
    }

    @Test
    public void twitterShareCopiesTheImageAndSendsItsContentUri() throws Exception {
        install("com.twitter.android");
        File image = new File(game.getCacheDir(), "shot.png");
        // The source image sits in the cache directory and is expected to be copied under the same
        // name into files/tmp_cache.
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        share(1, image.getPath());

        File copy = new File(game.getFilesDir(), "tmp_cache/shot.png");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        ShadowActivity.IntentForResult sent = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(11001, sent.requestCode);
        assertEquals("com.twitter.android", sent.intent.getPackage());
        assertEquals("image/png", sent.intent.getType());
        // The stream is a content URI from the app's file provider authority that points at the
        // copied file.
        assertEquals(Uri.parse("content://jp.norvavex.apptw.hensaiHan3.fileprovider/tmp_cache/shot.png"),
                sent.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the part up to the "?" is checked, since the query after it is not fixed by the
        // test.
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Score 10\nhttp://example.com/game?"));
        String before = NativeCalls.log();
        shadowOf(game).receiveResult(sent.intent, Activity.RESULT_OK, null);
        // Comparing with the full earlier log proves the result adds exactly one shareOK line.
        assertEquals(before + "shareOK()\n", NativeCalls.log());
    }

    @Test
    public void mailOpensAChooserOfTheMailTo() {
        // A chooser wraps the ACTION_SENDTO mail intent, so the user picks the mail app.
        BirdmanActivity.sendMail_Java("support@example.com", "Hello", "Body text");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body text", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void urlSchemeHandsTheUidToTheGame() {
        // A fresh launch with a view intent hands the uid query parameter to the game.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("hensaihan3://open?uid=u123"));
        Robolectric.buildActivity(BirdmanActivity.class, view).setup();
        assertTrue(NativeCalls.log().contains("setUniqueID(u123)\n"));
    }

    @Test
    public void utilityCalls() throws Exception {
        String uuid = BirdmanActivity.getUUID();
        // Round-tripping through UUID.fromString proves the canonical lowercase form; the second
        // call has to produce a different value.
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertNotEquals(uuid, BirdmanActivity.getUUID());
        assertEquals("1.0", BirdmanActivity.getAppVer());
        // The expected value is the SHA-256 digest of "abc" in lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", BirdmanActivity.createSha256("abc"));
        assertTrue(BirdmanActivity.checkIntalledApp_Java("jp.norvavex.apptw.hensaiHan3"));
        assertFalse(BirdmanActivity.checkIntalledApp_Java("com.example.absent"));

        // The ad id is logged on another thread, so the DEBUG log is polled for up to 100 × 20 ms
        // = 2 seconds, keeping the last matching message.
        game.getAdId();
        String logged = null;
        for (int i = 0; i < 100 && logged == null; i++) {
            Thread.sleep(20);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DEBUG")) {
                logged = item.msg.startsWith("AndroidAdID : ") ? item.msg : logged;
            }
        }
        assertEquals("AndroidAdID : " + AdvertisingIdClient.getAdvertisingIdInfo(game).getId(), logged);
    }

    @Test
    public void writePermissionIsRequestedWhenDenied() {
        // While denied, the check returns false and requests the permission with request code 1;
        // after the grant it returns true.
        assertFalse(BirdmanActivity.isWritePermissions());
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(BirdmanActivity.isWritePermissions());
    }

    @Test
    public void resultReceiverIsRegisteredAndReceives() throws Exception {
        ComponentName receiver = new ComponentName(game, ResultReceiver.class);
        // getReceiverInfo throws when the receiver is not declared, so this fails unless the
        // manifest registers it.
        assertNotNull(game.getPackageManager().getReceiverInfo(receiver, 0));
        game.sendBroadcast(new Intent().setComponent(receiver));
        // Draining the looper delivers the broadcast; the test passes if that raises no exception.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
