/*
 * Creates the LoginManager singleton at process start, before any activity asks for it.
 */
package com.tornevo.core;

import android.app.Application;

import com.tornevo.core.utils.LoginManager;

public class CoreApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LoginManager.init(this);
    }
}
