// A stand-in for the ad network SDK's TTDislikeDialogAbstract, not the real SDK: the base of a
// host's own dislike dialog, which an ad's close control shows (TTNativeExpressAd.setDislikeDialog).
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
