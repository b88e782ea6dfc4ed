/*
 * Drives MainActivityWebkit under Robolectric and plays the page's side of its bridge. Each test
 * calls methods on the JavaScript interface registered as "android" through reflection. It then
 * checks the JavaScript the activity evaluated back, the lines the stub SDKs logged, the decor
 * view's system UI flags or the music stream volume. The static helpers setDeviceId, call, logged
 * and idleMain are shared with MainActivityTest, and setUp builds a resumed activity with device
 * id "device-42" before every test.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWebkitTest {
    /**
     * The same three flags SDKDemoUtils.hideBottomUIMenu sets; the banner test compares the decor
     * view against them.
     */
    static final int HIDDEN_BARS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    private ActivityController<MainActivityWebkit> controller;
    private MainActivityWebkit activity;
    private ShadowWebView page;
    private Object bridge;

    /**
     * Writes the application's ANDROID_ID, which the TalkingDataGA stub's getDeviceId returns and
     * which the expected login script quotes.
     */
    static void setDeviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, id);
    }

    /** Calls a bridge method as the page would. */
    static Object call(Object bridge, String name, Object... args) throws Exception {
        // Takes the first public method with that name and ignores parameter types, so arguments
        // must fit after boxing (pay gets an Integer for its parameter). Anything the bridge
        // method throws arrives wrapped in InvocationTargetException, which the quitgame test
        // relies on.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Substring match, so " 特惠礼包1元 1.0 CNY" matches the tail of an onChargeRequest line without
     * knowing the order id in front of it.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs everything already posted to the main looper; the IAppPay stub posts its pay result
     * through a Handler, so without this the result script would not have been evaluated yet.
     */
    static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        setDeviceId("device-42");
        // setup() takes the activity through create, start and resume, so the WebView and its
        // bridge exist; mWebview is read directly from the activity.
        controller = Robolectric.buildActivity(MainActivityWebkit.class).setup();
        activity = controller.get();
        page = shadowOf(activity.mWebview);
        bridge = page.getJavascriptInterface("android");
    }

    @Test
    public void loadsTheGamePageWithTheBridge() throws Exception {
        assertEquals("file:///android_asset/web/index.html", page.getLastLoadedUrl());
        // open throws if the asset is missing, so this proves the loaded file is packaged.
        activity.getAssets().open("web/index.html").close();
        assertTrue(bridge != null);
    }

    @Test
    public void gameStartSendsTheLoginIdOnce() throws Exception {
        call(bridge, "GameStart");
        assertEquals("SDK.LoginFinish(\"device-42\");", page.getLastEvaluatedJavascript());
        // A marker script evaluated between the two calls stays last only if the second GameStart
        // evaluates nothing.
        activity.mWebview.evaluateJavascript("mark", null);
        call(bridge, "GameStart");
        assertEquals("mark", page.getLastEvaluatedJavascript());
    }

    @Test
    public void gameStartWithoutDeviceIdSendsNoLogin() throws Exception {
        // With an empty id, the last script is still the screenOn evaluated on resume, proving
        // GameStart sent nothing.
        setDeviceId("");
        call(bridge, "GameStart");
        assertEquals("platfromsdk.screenOn();", page.getLastEvaluatedJavascript());
    }

    @Test
    public void payEndsUnpaid() throws Exception {
        // Purchase 3 is logged as content id 4 with amount 1, and the logged order id contains the
        // device id. onChargeSuccess must be absent because the IAppPay stub always answers
        // PAY_UNPAID.
        call(bridge, "pay", 3);
        idleMain();
        assertEquals("GameD.androidSend.buyFaild();", page.getLastEvaluatedJavascript());
        assertTrue(logged("TalkingData", "onChargeRequest device-42"));
        assertTrue(logged("TalkingData", " 特惠礼包1元 1.0 CNY"));
        assertTrue(logged("AppLog", "purchase null 特惠礼包1元 4 1 null  false 1"));
        assertFalse(logged("TalkingData", "onChargeSuccess"));
    }

    @Test
    public void statisticsAreLogged() throws Exception {
        // Each tongji call reaches both analytics stubs, and a failed level is logged with a fixed
        // cause. logged searches every line since setUp, so the register and login lines need not
        // come from these calls.
        call(bridge, "tongji", "shop");
        call(bridge, "tongjiBeginLevel", "level1");
        call(bridge, "tongjiCompletedLevel", "level1");
        call(bridge, "tongjiFailedLevel", "level2");
        assertEquals(true, call(bridge, "showGGBtn"));
        assertTrue(logged("TalkingData", "onEvent shop"));
        assertTrue(logged("AppLog", "onEventV3 shop"));
        assertTrue(logged("TalkingData", "mission onBegin level1"));
        assertTrue(logged("TalkingData", "mission onCompleted level1"));
        assertTrue(logged("TalkingData", "mission onFailed level2 低战力"));
        assertTrue(logged("AppLog", "register mobile true"));
        assertTrue(logged("AppLog", "login mobile true"));
    }

    @Test
    public void videoAdSucceedsAndBannersHideTheNavigationBar() throws Exception {
        call(bridge, "videoAD", 1);
        idleMain();
        assertEquals("SDK.AdSuccess();", page.getLastEvaluatedJavascript());

        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first makes the assertion prove that showBanner, and then
        // closebanner, set them again.
        decor.setSystemUiVisibility(0);
        call(bridge, "showBanner", 1);
        assertEquals(HIDDEN_BARS, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        call(bridge, "closebanner");
        assertEquals(HIDDEN_BARS, decor.getSystemUiVisibility());
    }

    @Test
    public void quitgameFinishesAndTheQuestionsAnswerFalse() throws Exception {
        assertEquals(false, call(bridge, "showCloseGongGao"));
        assertEquals(false, call(bridge, "showJifeiDian"));
        assertEquals(false, call(bridge, "isDengRuSDK"));
        // This manager turns System.exit(0) into a SecurityException, which reflection wraps. The
        // empty checkPermission lets the manager be installed and removed. The finally block
        // removes it so later tests are unaffected.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call(bridge, "quitgame");
            fail("System.exit was not called");
        } catch (InvocationTargetException e) {
            assertEquals("exit 0", e.getCause().getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // finish() must have run before the exit call threw.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeKeysMoveTheMusicStreamWithinItsRange() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at 1: down gives 0, a second down stays at 0, and up gives 1. At max, up stays
        // at max and down gives max - 1.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        int[] expected = {0, 0, 1};
        int[] keys = {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP};
        for (int i = 0; i < keys.length; i++) {
            activity.onKeyDown(keys[i], new KeyEvent(KeyEvent.ACTION_DOWN, keys[i]));
            assertEquals(expected[i], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backKeyGoesBackAndAsksThePageToQuit() {
        // With history available, back goes back once and also evaluates the quit request.
        page.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertEquals("SDK.quitWindow();", page.getLastEvaluatedJavascript());
    }

    @Test
    public void pauseAndResumeTellThePageAndDestroyDetachesTheWebView() {
        controller.pause();
        assertEquals("platfromsdk.screenOff();", page.getLastEvaluatedJavascript());
        controller.resume();
        assertEquals("platfromsdk.screenOn();", page.getLastEvaluatedJavascript());
        // The reference is taken before destroy so its parent can be checked afterwards.
        WebView webView = activity.mWebview;
        controller.pause().stop().destroy();
        assertNull(webView.getParent());
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as available, and no active network at all does not.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(MainActivityWebkit.isNetworkAvailable(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(MainActivityWebkit.isNetworkAvailable(activity));
    }
}
