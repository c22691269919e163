package com.mh.app.autoclick;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.obsarex.xbqcore.utils.PublicUtils;

/**
 * The application: keeps itself for the code that has no context at hand and starts the core
 * library.
 */
public class App extends Application {

    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        PublicUtils.init(this);
    }

    public static Context getContext() {
        return app;
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }
}
