/*
 * Hides the navigation and status bars in sticky immersive mode, posting the change through
 * runOnUiThread because views may only be changed on the UI thread.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.view.View;

public class SDKDemoUtils {

    public static void hideBottomUIMenu(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }
}
