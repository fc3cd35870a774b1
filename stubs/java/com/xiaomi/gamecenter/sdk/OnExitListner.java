// Stand-in for the Xiaomi game center SDK's listener OnExitListner.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
