/*
 * Drives the launched game activity through static calls on fruitxiaoxiao and checks what comes
 * back: toasts, dialogs, started intents, ad views in the window, and log lines that record what
 * the game was told (tag JavaCallCpp) and what Xiaomi charged (tag MiCommplatform). Each test
 * starts a fresh activity through StartTest.start. Unless a test sets an answer, the billing stubs
 * answer unpaid. The stubs answer by posting to the main looper, so each call that waits for an
 * answer is followed by idle() before its effects are checked.
 */
package com.pelmevia.xiaoxiaole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Kept alongside the activity so the last test can drive pause, resume and destroy itself.
     */
    private ActivityController<? extends Activity> controller;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        controller = StartTest.start();
        game = controller.get();
    }

    /**
     * Runs the main-looper tasks that are already due, not ones delayed into the future; the
     * banner test uses idleFor for those.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What was logged under the tag, in order: JavaCallCpp is what the game heard, MiCommplatform what Xiaomi charged. */
    private static List<String> logged(String tag) {
        // Entries pile up over the whole test, so a later assert lists earlier messages too, as in
        // the Xiaomi test.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Clicks the chosen button on the newest dialog, lets its callback run, and requires the
     * dialog to have closed.
     */
    private static void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buyingPaidByChinaMobileRewardsTheGame() {
        // Result 1 with extra "0" is treated as paid: the game hears PayScucess, the toast reports
        // item 009 bought, and Xiaomi is never asked.
        GameInterface.setResult(1, "0");
        fruitxiaoxiao.sendEvent(10);
        idle();
        assertEquals(List.of("PayScucess"), logged("JavaCallCpp"));
        assertEquals("购买道具：[009] 成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("MiCommplatform").isEmpty());
    }

    @Test
    public void buyingUnpaidFallsBackToXiaomiWithSixAndSevenSwapped() {
        // No result is set, so China Mobile answers unpaid. The toast reports item 006 failed, and
        // the game asks Xiaomi for bz07 instead. That charge fails by default, so nothing reaches
        // the game.
        fruitxiaoxiao.sendEvent(16);
        idle();
        assertEquals("购买道具：[006] 失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("pay bz07 x1"), logged("MiCommplatform"));
        assertTrue(logged("JavaCallCpp").isEmpty());

        // With Xiaomi set to pay, event 17 still fails at China Mobile and goes to Xiaomi as bz06;
        // only this paid charge gives PayScucess.
        MiCommplatform.getInstance().setPayCode(0);
        fruitxiaoxiao.sendEvent(17);
        idle();
        assertEquals(List.of("pay bz07 x1", "pay bz06 x1"), logged("MiCommplatform"));
        assertEquals(List.of("PayScucess"), logged("JavaCallCpp"));
    }

    @Test
    public void smsTimeOutGivesTheGameNothing() {
        // Result 1 with extra "10" is the SMS timeout: a toast only, with no reward and no Xiaomi
        // fallback.
        GameInterface.setResult(1, "10");
        fruitxiaoxiao.sendEvent(12);
        idle();
        assertEquals("短信计费超时", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("JavaCallCpp").isEmpty());
        assertTrue(logged("MiCommplatform").isEmpty());
    }

    @Test
    public void eachRewardAdRewardsOnceAndThePlainAdNever() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Events 102 to 105 are the reward ads and 101 the plain one. Each ad becomes the decor's
        // last child, and a click detaches it at once, because the stub's click handler removes it
        // before dismissal.
        for (int event : new int[] {102, 103, 104, 105, 101}) {
            fruitxiaoxiao.sendEvent(event);
            idle();
            View ad = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(ad.isShown());
            ad.performClick();
            assertNull(ad.getParent());
        }
        // One reward per reward ad, in event order; 101 adds nothing.
        assertEquals(List.of("VideoAward", "VideoLottery", "VideoDouble", "VideoHongbao"), logged("JavaCallCpp"));
    }

    @Test
    public void opensAWebPage() {
        fruitxiaoxiao.MyOpenWeb("https://example.com/more-games");
        idle();
        // The URL leaves as an ACTION_VIEW intent, read back from the activity's started intents.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/more-games"), intent.getData());
    }

    @Test
    public void exitNeedsBothDialogsConfirmed() {
        // Cancelling the first dialog ends the exit there: the shown-dialog count stays at one, so
        // no second dialog opens.
        fruitxiaoxiao.exitGame();
        idle();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        // Confirming the first dialog and cancelling the second gives a cancel toast and tells the
        // game nothing.
        fruitxiaoxiao.exitGame();
        idle();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("JavaCallCpp").isEmpty());

        // Only two confirmations in a row send ExitGame.
        fruitxiaoxiao.exitGame();
        idle();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("ExitGame"), logged("JavaCallCpp"));
    }

    @Test
    public void answersTheGamesQuestions() {
        assertEquals("1.0", fruitxiaoxiao.getGameVersion());
        assertEquals(10001, fruitxiaoxiao.getChannelState());
        assertEquals(1, fruitxiaoxiao.geAdTipsState());

        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // getExtraValue is 1 without a SIM and 0 with one; an unknown SIM state also counts as no
        // SIM.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(fruitxiaoxiao.hasSimCard());
        assertEquals(1, fruitxiaoxiao.getExtraValue());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        assertFalse(fruitxiaoxiao.hasSimCard());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(fruitxiaoxiao.hasSimCard());
        assertEquals(0, fruitxiaoxiao.getExtraValue());

        // With storage mounted, the SD path is the external storage directory itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(fruitxiaoxiao.isSDExist());
        assertEquals(Environment.getExternalStorageDirectory().toString(), fruitxiaoxiao.getSDPath());
    }

    @Test
    public void pausesResumesAndRecyclesItsAdsOnDestroy() {
        // The banner comes from delayed work, so three seconds of main-looper time are run before
        // looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Content child 1 is the banner bar; its first child is the slot the ad worker fills.
        ViewGroup bannerBar = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        ViewGroup bannerSlot = (ViewGroup) bannerBar.getChildAt(0);
        assertEquals(1, bannerSlot.getChildCount());
        // After a pause and resume cycle and destroy, the slot is empty, because the stub's
        // recycle removes the ad from its container.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(0, bannerSlot.getChildCount());
    }
}
