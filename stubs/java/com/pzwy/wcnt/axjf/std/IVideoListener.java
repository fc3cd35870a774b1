// Stand-in for the pzwy ad SDK's video listener.
package com.pzwy.wcnt.axjf.std;

public interface IVideoListener {
    void onReady(boolean valid);
    void onPlayStart();
    void onPlayInterrupted();
    void onPlayFail(int error);
    void onPlayCompleted();
    void onClose();
    void onClick();
}
