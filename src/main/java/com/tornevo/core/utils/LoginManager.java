/*
 * Process-wide holder over private SharedPreferences. init must run first, as CoreApplication
 * does, because getInstance returns null until then.
 */
package com.tornevo.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user, as the app's login screen stores it in the "login" preferences.
 */
public class LoginManager {
    private static LoginManager instance;
    private final SharedPreferences preferences;

    private LoginManager(Context context) {
        preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // It uses the application context, so no activity is held; a second init replaces the
        // instance.
        instance = new LoginManager(context.getApplicationContext());
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public String getUserId() {
        // Each getter returns its fixed default when the key was never stored, for example "-2"
        // for the user id.
        return preferences.getString("user_id", "-2");
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public String getAppCategory() {
        return preferences.getString("app_category", "-1");
    }

    public String getEmailId() {
        return preferences.getString("email", "");
    }

    public String getNumber() {
        return preferences.getString("number", "");
    }
}
