/*
 * Checks the splash path. The app runs as MainApplication with x5Load set, and FirstActivity shows
 * the jiankang drawable, starts MainActivityWebkit and finishes. Launched from the launcher while
 * not task root, it instead finishes during create and starts nothing.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.xgm.atm.toutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheGameScreenAndFinishes() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(MainApplication.x5Load);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, StartApp.launcherIntent()).setup().get();
        assertEquals(R.drawable.jiankang, shadowOf(first.iv.getBackground()).getCreatedFromResId());

        Intent started = StartApp.nextStarted(first);
        assertEquals(MainActivityWebkit.class.getName(), started.getComponent().getClassName());
        // Finishing can lag behind the start, so the test waits up to five seconds instead of
        // asserting at once.
        for (int i = 0; i < 100 && !first.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(first.isFinishing());
    }

    @Test
    public void launcherStartOutsideTheTaskRootFinishesAtOnce() throws Exception {
        ActivityController<FirstActivity> controller =
                Robolectric.buildActivity(FirstActivity.class, StartApp.launcherIntent());
        // Must be set before create, since finishing at once is already expected after create.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        // The sleep and looper idle give any delayed start time to appear before asserting that
        // none happened.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
