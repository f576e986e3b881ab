/*
 * Runs before any activity is created, so PowerPreference has its context before the first screen
 * needs it.
 */
package com.telrotro.mitronguide;

import android.app.Application;

import com.preference.PowerPreference;

/**
 * Hands the application context to PowerPreference, which keeps the ad counter.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PowerPreference.init(this);
    }
}
