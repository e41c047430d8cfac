package com.xiaomi.ad.mediation.bannermimo;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Xiaomi ad mediation SDK: a loaded banner; showing it reports it shown, on the main thread. It draws nothing.
 */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    public void show(final AdBannerActionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
    }
}
