// A stand-in for the ad network SDK's TTSplashAd, not the real SDK: its splash view is the
// placeholder with a 跳过 (skip) control; the listener hears onAdSkip when it is tapped, else
// onAdTimeOver once the splash has shown for SHOW_MILLIS.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private static final long SHOW_MILLIS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private final Runnable timeOver = () -> listener.onAdTimeOver();
    private final View splashView;

    TTSplashAd(Context context, String codeId) {
        splashView = TTAdNative.placeholder(context, codeId, "跳过", v -> {
            mainHandler.removeCallbacks(timeOver);
            if (listener != null) {
                listener.onAdSkip();
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    /** Starts the countdown to onAdTimeOver. */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        mainHandler.removeCallbacks(timeOver);
        mainHandler.postDelayed(timeOver, SHOW_MILLIS);
    }
}
