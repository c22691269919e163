// A stand-in for the ad network SDK's TTAdManager, not the real SDK: makes the ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    /** A loader whose placeholder ads are views of this context. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
