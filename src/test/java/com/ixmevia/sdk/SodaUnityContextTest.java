/*
 * Scripts each MiCommplatform answer before the call that needs it, since login, pay and exit
 * answer at once with whatever is set at that moment; only init answers later, on the main looper.
 * The tests cover init, login, account switch, logout, exit, pay and the photo crop, all through
 * the launched activity.
 */
package com.ixmevia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.ralsarel.plugins.SPhotoer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job from the start: Android (Robolectric) launches SodaUnityContext, and what reaches Unity
 * is read from the Unity stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class SodaUnityContextTest {

    /**
     * Rebuilt for each test; each launch re-inits, which gives MiCommplatform a fresh instance
     * with no login answer set.
     */
    private SodaUnityContext activity;

    @Before
    public void start() {
        // setup runs the whole launch, which registers SPhotoer and, as the first test shows,
        // delivers the init answer.
        activity = Robolectric.buildActivity(SodaUnityContext.class).setup().get();
    }

    private String lastUnity() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Unity");
        // Newest game message; throws if none was sent.
        return items.get(items.size() - 1).msg;
    }

    private SodaUserAdapter user() {
        return SodaSDK.getInstance().getUserPlugin();
    }

    private void login() {
        // uid 7 and session ab come back to the game as sid and token.
        MiCommplatform.getInstance().setLoginAnswer(0, new MiAccountInfo("7", "ab"));
        user().login();
    }

    private void pay(String productId, int buyNum) {
        PayParams params = new PayParams();
        params.setProductId(productId);
        params.setBuyNum(buyNum);
        params.setPrice(6);
        params.setRoleId("r1");
        params.setServerName("s1");
        SodaSDK.getInstance().getPayPlugin().pay(params);
    }

    private Intent nextStarted() {
        // Takes the next started-for-result intent off the queue, so calls must follow the start
        // order.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void startInitsTheSdkAndReportsSuccess() {
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
        assertEquals("SodaSDK.OnResult(1;init success)", lastUnity());
        assertTrue(XMSDK.getInstance().isInited());
    }

    @Test
    public void loginSendsTheAccountOrTheFailureCode() {
        login();
        assertEquals("SodaSDK.OnLoginResult({\"sid\":\"7\",\"token\":\"ab\"})", lastUnity());
        MiCommplatform.getInstance().setLoginAnswer(-102, null);
        user().login();
        // A failed login sends code 5 with the platform's code in the text, not a login result.
        assertEquals("SodaSDK.OnResult(5;login failed.code:-102)", lastUnity());

        // A login while init runs waits for init to answer, then runs once.
        XMSDK.getInstance().initSDK(activity.getApplication(), SodaSDK.getInstance().getSDKParams());
        // Init's answer is now pending on the main looper, so the login below must be held back.
        int sent = ShadowLog.getLogsForTag("Unity").size();
        login();
        assertEquals(sent, ShadowLog.getLogsForTag("Unity").size());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling delivers the init answer; the only new message is the deferred login's result,
        // sent once.
        assertEquals(sent + 1, ShadowLog.getLogsForTag("Unity").size());
        assertEquals("SodaSDK.OnLoginResult({\"sid\":\"7\",\"token\":\"ab\"})", lastUnity());
    }

    @Test
    public void loginWithoutNetworkIsRefused() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, as SDKTools.isNetworkAvailable reads it.
        shadowOf(cm).setActiveNetworkInfo(null);
        login();
        assertEquals("SodaSDK.OnResult(0;The network now is unavailable)", lastUnity());
    }

    @Test
    public void switchAccountLogsInAndAFailedSwitchLogsOut() {
        MiCommplatform.getInstance().setLoginAnswer(0, new MiAccountInfo("8", "cd"));
        user().switchLogin();
        assertEquals("SodaSDK.OnLoginResult({\"sid\":\"8\",\"token\":\"cd\"})", lastUnity());
        MiCommplatform.getInstance().setLoginAnswer(-12, null);
        user().switchLogin();
        assertEquals("SodaSDK.OnResult(5;login failed.code:-12)", lastUnity());
        pay("gem_60", 1);
        // The failed switch leaves no signed-in user, so pay is refused with code 2.
        assertEquals("SodaSDK.OnResult(2;The sdk is not logined.)", lastUnity());
    }

    @Test
    public void logoutReachesTheGame() {
        user().logout();
        assertEquals("SodaSDK.OnLogout()", lastUnity());
    }

    @Test
    public void exitThatIsNotConfirmedLeavesTheGameRunning() {
        MiCommplatform.getInstance().setExitCode(10002);
        user().exit();
        // MiCommplatform answers exit at once, so no looper idle is needed before the check.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payMapsTheGoodAndReportsThePayAnswer() {
        login();
        pay("gem_300", 0);
        MiBuyInfo info = XMSDK.getInstance().getCurrBuyInfo();
        // With the params loaded at start, the game's productId is mapped to a different platform
        // product code.
        assertEquals("com.ralsarel.dqlm.gem300", info.getProductCode());
        assertEquals(1, info.getCount());
        assertEquals("r1", info.getExtraInfo().getString("roleId"));
        assertEquals("s1", info.getExtraInfo().getString("serverName"));
        // The default pay code -1 means unpaid, so the game gets code 11 carrying the platform
        // code.
        assertEquals("SodaSDK.OnResult(11;-1)", lastUnity());

        MiCommplatform.getInstance().setPayCode(0);
        pay("unknown", 3);
        info = XMSDK.getInstance().getCurrBuyInfo();
        // An unmapped productId passes through unchanged, and buyNum 3 is still sent as a count of
        // 1.
        assertEquals("unknown", info.getProductCode());
        assertEquals(1, info.getCount());
        assertEquals("SodaSDK.OnResult(10;0)", lastUnity());
    }

    @Test
    public void payBeforeLoginIsRefusedAndAFailedPayGives11() {
        pay("gem_60", 2);
        assertEquals("SodaSDK.OnResult(2;The sdk is not logined.)", lastUnity());
        login();
        pay(null, 2);
        // With fixed pay the amount is not positive, so a null productId makes miUniPay throw, and
        // its message returns under code 11.
        assertEquals("SodaSDK.OnResult(11;no product code or amount)", lastUnity());
    }

    @Test
    public void withoutFixedPayOnlyTheAmountIsSent() {
        XMSDK.getInstance().initSDK(activity.getApplication(), new SDKParams("MiFixedPay=false"));
        // Init answers on the main looper, so idling lets it finish before login.
        shadowOf(Looper.getMainLooper()).idle();
        login();
        pay("gem_60", 2);
        MiBuyInfo info = XMSDK.getInstance().getCurrBuyInfo();
        assertNull(info.getProductCode());
        // Without fixed pay, no product code is sent and the price 6 goes out as the amount.
        assertEquals(6, info.getAmount());
    }

    @Test
    public void channelSupportsAndStartRequestsItsPermissions() {
        assertTrue(user().isSupportMethod("switchLogin"));
        assertFalse(user().isSupportMethod("pay"));
        assertTrue(SodaSDK.getInstance().getPayPlugin().isSupportMethod("pay"));
        assertArrayEquals(user().getPermissionArray(),
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void cameraPhotoIsCroppedAtTheAskedSizeAndItsPathSentToUnity() throws Exception {
        // Mode 1 starts a capture that writes to the content URI in its output extra and asks for
        // a 200 by 300 crop.
        SPhotoer.cropPhoto(1, 200, 300);
        Intent capture = nextStarted();
        Uri output = capture.getParcelableExtra("output");
        assertEquals("content://com.ralsarel.dqlm.raw.provider/files/temp.jpg", output.toString());

        // Results reach SPhotoer through the activity's loop over registered plugins; an OK
        // capture starts the crop on the same URI.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = nextStarted();
        assertEquals(output, crop.getData());
        assertEquals(200, crop.getIntExtra("outputX", 0));
        assertEquals(300, crop.getIntExtra("outputY", 0));

        File cropped = new File(activity.getExternalCacheDir(), "ralsarel/croped.jpg");
        // The cropped file must exist before the crop result, since the path is sent only for an
        // existing file.
        assertTrue(cropped.createNewFile());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("SodaSDK.OnPortraitCallback(0;" + cropped.getAbsolutePath() + ")", lastUnity());
    }

    @Test
    public void galleryPickGoesToTheCropAndAFilelessOrCancelledCropSendsNothing() throws Exception {
        SPhotoer.cropPhoto(2, 400, 400);
        Intent pick = nextStarted();
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // Mode 2 picks from the gallery; the picked URI, not a capture file, becomes the crop's
        // input.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = nextStarted();
        assertEquals(picked, crop.getData());

        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(new File(activity.getExternalCacheDir(), "ralsarel/croped.jpg").createNewFile());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // An OK crop without the file and a cancelled crop with it both send nothing, so the init
        // message stays last.
        assertEquals("SodaSDK.OnResult(1;init success)", lastUnity());
    }
}
