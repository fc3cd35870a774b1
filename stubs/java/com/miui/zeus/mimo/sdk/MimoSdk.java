// Stand-in for the MiMo ad SDK's entry point: no ad service is here, so there is nothing to set up.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    public static void init(Context context, String appId, String appKey, String appToken) {
    }

    public static void setDebugOn() {
    }
}
