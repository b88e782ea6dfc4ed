/*
 * Runs the bridge flow against MainActivity, the X5 screen, reusing MainActivityWebkitTest's
 * helpers. The device id is written before the activity is built. Page and bridge come from the
 * inner system WebView that StartApp.shownWebView finds. GameStart, pay and videoAD must evaluate
 * the same JavaScript as on the system WebView screen.
 */
package com.example.carson_ho.webview_demo;

import static com.example.carson_ho.webview_demo.MainActivityWebkitTest.call;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void x5ScreenLoadsThePageLogsInAndEndsPayUnpaid() throws Exception {
        MainActivityWebkitTest.setDeviceId("device-x5");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView page = StartApp.shownWebView(activity);
        assertEquals("file:///android_asset/web/index.html", page.getLastLoadedUrl());
        Object bridge = page.getJavascriptInterface("android");

        call(bridge, "GameStart");
        assertEquals("SDK.LoginFinish(\"device-x5\");", page.getLastEvaluatedJavascript());
        call(bridge, "pay", 0);
        // The unpaid result arrives through a main-looper post, so it is only evaluated after
        // idling.
        MainActivityWebkitTest.idleMain();
        assertEquals("GameD.androidSend.buyFaild();", page.getLastEvaluatedJavascript());
        call(bridge, "videoAD", 1);
        MainActivityWebkitTest.idleMain();
        assertEquals("SDK.AdSuccess();", page.getLastEvaluatedJavascript());
    }
}
