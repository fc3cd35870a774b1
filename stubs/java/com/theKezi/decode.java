// Stand-in for the remote switch service (none is here): it answers as one with nothing set, 0 and three
// switches of 0, from each init on, until a test's own call to set gives other values.
package com.theKezi;

import android.app.Activity;
import android.content.Context;

public class decode {
    private static int number;
    private static int[] switches = new int[3];

    /** Only for tests: the values the service answers. */
    public static void set(int controlNumber, int... switchNumbers) {
        number = controlNumber;
        switches = switchNumbers.clone();
    }

    public static void init(Context context, Activity activity, String appId, String channel) {
        set(0, 0, 0, 0);
    }

    public static int getNumber() {
        return number;
    }

    public static int[] getSwitchNumber() {
        return switches;
    }
}
