// A stand-in for the maker's core library (PublicUtils), not the real one: only the members the app calls.
package com.obsarex.xbqcore.utils;

import android.content.Context;

/** Holds the application context, given once by App.onCreate, for the other utilities here. */
public class PublicUtils {

    static Context context;

    public static void init(Context context) {
        PublicUtils.context = context.getApplicationContext();
    }

    /** The application's label from the manifest. */
    public static String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
