// Stand-in for the MiMo ad SDK (no ad service is here): a worker serves a placeholder ad, one solid colour
// with the word AD. load makes it ready and posts onAdLoaded; show puts it into the container; a click on it
// calls onAdClick, then takes it away and calls onAdDismissed.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, final ViewGroup container, final MimoAdListener listener, AdType type) {
        final boolean banner = type == AdType.AD_BANNER;
        final TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setPadding(0, 24, 0, 24);
        ad.setBackgroundColor(banner ? 0xFF1565C0 : 0xFFE65100);
        ad.setOnClickListener(view -> {
            listener.onAdClick();
            container.removeView(ad);
            listener.onAdDismissed();
        });
        return new IAdWorker() {
            private boolean ready;

            public boolean isReady() {
                return ready;
            }

            public void load(String positionId) {
                ready = true;
                new Handler(Looper.getMainLooper()).post(listener::onAdLoaded);
            }

            public void show() {
                ready = false;
                if (ad.getParent() == null) {
                    container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            banner ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
                }
                listener.onAdPresent();
            }

            public void loadAndShow(String positionId) {
                load(positionId);
                show();
            }

            public void recycle() {
                container.removeView(ad);
            }
        };
    }
}
