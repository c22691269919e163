// A stand-in for the ad network SDK's TTAdDislike, not the real SDK: the callback of the default
// dislike choice of a template ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
