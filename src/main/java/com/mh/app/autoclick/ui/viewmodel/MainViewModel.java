package com.mh.app.autoclick.ui.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.mh.app.autoclick.App;

/**
 * View model of the home, permission and settings screens; it reads the logged-in account that
 * LoginViewModel keeps.
 */
public class MainViewModel extends ViewModel {

    static final String KEY_UID = "uid";

    /** The app's own preferences, where the logged-in account's uid is kept. */
    static SharedPreferences userPrefs() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** The logged-in account's uid, or "" before any login. */
    public String getUid() {
        return userPrefs().getString(KEY_UID, "");
    }
}
