// Stand-in for the pzwy ad SDK's interstitial listener.
package com.pzwy.wcnt.axjf.std;

public interface ISpotListener {
    void onLoadSucc();
    void onLoadFail(int error);
    void onShowFail(int error);
    void onShow();
    void onClick();
    void onClose();
}
