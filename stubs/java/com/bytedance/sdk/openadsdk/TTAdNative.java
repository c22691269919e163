// A stand-in for the ad network SDK's TTAdNative, not the real SDK: it asks no server. A load for a
// non-empty code id answers with a placeholder ad (a solid block showing 广告 and the code id), an
// empty code id with onError; every answer comes on the main looper, as the real SDK's do.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

public class TTAdNative {
    /** The error code of a load without a code id. */
    public static final int ERROR_NO_CODE_ID = 40004;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    private void loadExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        answer(adSlot, listener::onError,
                () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, adSlot))));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    /** The placeholder answers at once, so the timeout never passes and onTimeout is not called. */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        answer(adSlot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context, adSlot.getCodeId())));
    }

    /** Answers on the main looper: onError for an empty code id, else the ad. */
    private void answer(AdSlot adSlot, BiConsumer<Integer, String> onError, Runnable onAd) {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                onError.accept(ERROR_NO_CODE_ID, "code id is empty");
            } else {
                onAd.run();
            }
        });
    }

    /** The placeholder ad's view: 广告 and the code id on a solid block, then one worded control. */
    static View placeholder(Context context, String codeId, String control, View.OnClickListener onControl) {
        LinearLayout block = new LinearLayout(context);
        block.setBackgroundColor(0xFFFFE082);
        block.addView(label(context, "广告 " + codeId),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView button = label(context, control);
        button.setOnClickListener(onControl);
        block.addView(button);
        return block;
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        label.setPadding(32, 32, 32, 32);
        return label;
    }
}
