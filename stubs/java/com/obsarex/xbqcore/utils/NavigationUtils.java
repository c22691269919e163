// A stand-in for the maker's core library (NavigationUtils), not the real one: only the members the app calls.
package com.obsarex.xbqcore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obsarex.xbqcore.ui.AboutUsActivity;
import com.obsarex.xbqcore.ui.WebActivity;

public class NavigationUtils {

    /** The web page screen with that title, loading url; a {company} mark in an asset page becomes company. */
    public static void goActWeb(Context context, String title, String url, String company) {
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra(WebActivity.EXTRA_TITLE, title)
                .putExtra(WebActivity.EXTRA_URL, url)
                .putExtra(WebActivity.EXTRA_COMPANY, company);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The user agreement, naming company. */
    public static void goActWeb(Context context, String company) {
        goActWeb(context, "用户协议", "file:///android_asset/user_agreement.html", company);
    }

    /** The about screen: app name and version. */
    public static void goActAboutUs(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }
}
