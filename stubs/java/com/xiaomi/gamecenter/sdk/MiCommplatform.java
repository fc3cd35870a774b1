// Stand-in for the Xiaomi game center SDK (no sign-in or payment service is here). Login answers 0 with an
// account of its own making; offline pay logs what it was asked to charge and answers unpaid unless a test's
// own call to setPayCode has set 0 (paid); the exit dialog answers 10001 on confirm.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.util.UUID;

public class MiCommplatform {
    private static final int EXIT_CONFIRMED = 10001;
    private static final int EXIT_CANCELLED = 10000;
    private static final int PAY_FAILED = -18004;

    private static MiCommplatform instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int payCode = PAY_FAILED;

    public static void Init(Context context, MiAppInfo appInfo) {
        instance = new MiCommplatform();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** Only for tests: the code that offline payments answer. */
    public void setPayCode(int code) {
        payCode = code;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo account = new MiAccountInfo(UUID.randomUUID().toString());
        main.post(() -> listener.finishLoginProcess(0, account));
    }

    public void miUniPayOffline(Activity activity, MiBuyInfoOffline buyInfo, final OnPayProcessListener listener) {
        Log.i("MiCommplatform", "pay " + buyInfo.getProductCode() + " x" + buyInfo.getCount());
        final int code = payCode;
        main.post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity).setMessage("Leave the game center?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(EXIT_CONFIRMED))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onExit(EXIT_CANCELLED))
                .show();
    }
}
