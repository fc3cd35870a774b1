// Stand-in for the org.ci SDK (its service is not here): each call logs what it was given.
package org.ci;

import android.app.Activity;
import android.util.Log;

public class lqap {
    private static final String TAG = "lqap";

    public static void dm(Activity activity) {
        Log.i(TAG, "dm " + activity.getLocalClassName());
    }

    public static void cc() {
        Log.i(TAG, "cc");
    }

    public static void dd(int resultCode, String billingIndex) {
        Log.i(TAG, "dd " + resultCode + " " + billingIndex);
    }
}
