// A stand-in for the maker's core library (ToastUtils), not the real one: only the members the app calls.
package com.obsarex.xbqcore.utils;

import android.widget.Toast;

public class ToastUtils {

    /** A short toast on the application context. */
    public static void showToast(String message) {
        Toast.makeText(PublicUtils.context, message, Toast.LENGTH_SHORT).show();
    }
}
