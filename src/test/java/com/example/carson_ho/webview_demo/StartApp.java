/*
 * Holds helpers shared with StartTest and MainActivityTest and one test that only prints.
 * launcherIntent builds the MAIN/LAUNCHER intent FirstActivity is started with. nextStarted waits
 * for the activity FirstActivity launches. The test builds that activity from the intent's
 * component class name and uses shownWebView to report the URL loaded and whether the "android"
 * bridge is registered.
 */
package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The start: launches the app as the launcher would and prints the game screen FirstActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Waits for FirstActivity's thread to start the game screen. */
    static Intent nextStarted(Activity first) throws InterruptedException {
        // Up to 100 rounds with 50 ms sleeps, about five seconds. Each round first idles the main
        // looper so a start posted from the other thread gets run. Null means nothing was started
        // in time.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(first).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The system WebView a game screen shows: its content, or the X5 WebView's inner one. */
    static ShadowWebView shownWebView(Activity game) {
        View content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // MainActivityWebkit sets the WebView directly as its content. Otherwise the content is
        // taken as a ViewGroup whose first child is the system WebView, as on the X5 screen.
        return shadowOf((WebView) (content instanceof WebView ? content : ((ViewGroup) content).getChildAt(0)));
    }

    @Test
    public void start() throws Exception {
        Activity first = Robolectric.buildActivity(FirstActivity.class, launcherIntent()).setup().get();
        Intent started = nextStarted(first);
        // Loading the class by name builds whichever screen FirstActivity chose, with the same
        // intent; asSubclass throws ClassCastException if it is not an Activity.
        Activity game = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ShadowWebView page = shownWebView(game);
        System.out.println(game.getClass().getSimpleName() + " opened from " + first.getClass().getSimpleName()
                + "; loaded " + page.getLastLoadedUrl()
                + "; bridge android registered: " + (page.getJavascriptInterface("android") != null));
    }
}
