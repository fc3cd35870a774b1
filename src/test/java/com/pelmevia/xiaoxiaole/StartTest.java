/*
 * Boots the app the way a launcher would and checks the first screen. The checks cover the
 * application class, the game activity with its screen kept on, and the game view as the first
 * content child. They also cover the switch values and push token that arrive after start-up, and
 * a banner bar pinned to the bottom. start() is shared with GameJobsTest, so each test there
 * begins from the same kind of launched activity.
 */
package com.pelmevia.xiaoxiaole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.theKezi.decode;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher activity that the manifest names, as the launcher would. */
    static ActivityController<? extends Activity> start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the launch intent, so the test follows whichever
        // activity the manifest declares as launcher.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its window and
        // views exist when this returns.
        return Robolectric.buildActivity(cls, launch).setup();
    }

    @Test
    public void startsTheGameWithItsSwitchesAndBanner() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        Activity game = start().get();
        assertTrue(game instanceof fruitxiaoxiao);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        // Set after start, since the stub's init puts every value back to 0. The expected mapping
        // is control number 1 to getControlState, first switch 5 to getGiftInterval and third
        // switch 30 to getSpendingLimit.
        decode.set(1, 5, 0, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The push stub answers register by posting, so the token log exists only once the looper
        // has run.
        assertTrue(ShadowLog.getLogsForTag(CmgameApplication.class.getName()).get(0).msg.startsWith("device token: "));
        assertEquals(1, fruitxiaoxiao.getControlState());
        assertEquals(5, fruitxiaoxiao.getGiftInterval());
        assertEquals(30, fruitxiaoxiao.getSpendingLimit());

        ViewGroup bannerBar = (ViewGroup) content.getChildAt(1);
        // The bar's vertical gravity must be BOTTOM, and its bottom edge must meet the content's
        // bottom.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerBar.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        View banner = ((ViewGroup) bannerBar.getChildAt(0)).getChildAt(0);
        assertTrue(banner.isShown());
        assertEquals(content.getBottom(), bannerBar.getBottom());
    }
}
