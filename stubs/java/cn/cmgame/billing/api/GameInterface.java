// Stand-in for China Mobile's billing SDK (no billing service is here). A billing answers unpaid (result 2)
// unless a test's own call to setResult has set another answer; initializeApp starts unpaid again.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object extra);
    }

    public interface GameExitCallback {
        void onConfirmExit();
        void onCancelExit();
    }

    private static int resultCode;
    private static Object extra;

    /** Only for tests: the answer that the next billings give. */
    public static void setResult(int code, Object resultExtra) {
        resultCode = code;
        extra = resultExtra;
    }

    public static void initializeApp(Activity activity) {
        setResult(2, null);
    }

    public static void doBilling(Context context, int type, final String billingIndex, String info, final IPayCallback callback) {
        final int code = resultCode;
        final Object answer = extra;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, billingIndex, answer));
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context).setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onConfirmExit())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancelExit())
                .show();
    }
}
