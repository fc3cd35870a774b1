// Stand-in for the pzwy ad SDK (no ad service is here): it keeps what it is given.
package com.pzwy.wcnt.axjf;

import android.content.Context;

public class M {
    private static Cfg cfg;
    private static String appId;
    private static String appSecret;

    public static void c(Context context, Cfg config) {
        cfg = config;
    }

    public static void ism(Context context, String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
