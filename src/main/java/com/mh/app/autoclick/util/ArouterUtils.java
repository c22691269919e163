/*
 * Each go method opens one screen by class through start, except goHelp, which hands the bundled
 * help page to the core library's web screen; goSetting and goMine open the same screen.
 */
package com.mh.app.autoclick.util;

import android.content.Context;
import android.content.Intent;

import com.obsarex.xbqcore.utils.NavigationUtils;
import com.mh.app.autoclick.APPConfig;
import com.mh.app.autoclick.App;
import com.mh.app.autoclick.ui.activity.Main2Activity;
import com.mh.app.autoclick.ui.activity.MineActivity;
import com.mh.app.autoclick.ui.activity.OpenPermissionActivity;
import com.mh.app.autoclick.ui.activity.ScriptsActivity;
import com.mh.app.autoclick.ui.activity.login.RegisterActivity;

/**
 * Opens the app's screens. Callers pass no context, so each screen starts from the application
 * context in a new task.
 */
public class ArouterUtils {

    public static void goMain() {
        start(Main2Activity.class);
    }

    public static void goActRegister() {
        start(RegisterActivity.class);
    }

    public static void goOpenPermission() {
        start(OpenPermissionActivity.class);
    }

    /** MineActivity is the settings screen. */
    public static void goSetting() {
        start(MineActivity.class);
    }

    public static void goMine() {
        start(MineActivity.class);
    }

    public static void goScripts() {
        start(ScriptsActivity.class);
    }

    public static void goHelp() {
        NavigationUtils.goActWeb(App.getContext(), "使用帮助", "file:///android_asset/help.html", APPConfig.getCompanyName());
    }

    private static void start(Class<?> screen) {
        Context context = App.getContext();
        // Android rejects an activity start from the application context unless
        // FLAG_ACTIVITY_NEW_TASK is set, so this flag is needed whenever the context is not an
        // activity.
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
