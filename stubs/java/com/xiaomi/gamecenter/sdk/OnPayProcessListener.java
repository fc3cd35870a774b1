// Stand-in for the Xiaomi game center SDK's listener OnPayProcessListener.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
