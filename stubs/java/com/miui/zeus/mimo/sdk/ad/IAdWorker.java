// Stand-in for the MiMo ad SDK's ad worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    boolean isReady();
    void load(String positionId);
    void show();
    void loadAndShow(String positionId);
    void recycle();
}
