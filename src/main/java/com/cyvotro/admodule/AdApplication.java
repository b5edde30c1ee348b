/*
 * Application entry point that stores the app context for static access before anything else reads
 * the settings.
 */
package com.cyvotro.admodule;

import android.app.Application;
import android.content.Context;

import com.cyvotro.admodule.config.BaseConfigManager;

/**
 * The app's Application: keeps the app context and reads the ad settings at start.
 */
public class AdApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before BaseConfigManager.getInstance, whose read opens the raw resource
        // through getAppContext; a config that can't be read fails right here at start.
        appContext = getApplicationContext();
        BaseConfigManager.getInstance();
    }
}
