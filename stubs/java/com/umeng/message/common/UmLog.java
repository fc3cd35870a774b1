// Stand-in for Umeng push's log: it writes to android.util.Log.
package com.umeng.message.common;

import android.util.Log;

public class UmLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
