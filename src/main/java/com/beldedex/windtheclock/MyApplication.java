/*
 * Sets up game state when the process starts. GameManager is configured and then loaded, in that
 * order, before the Facebook SDK is initialized.
 */
package com.beldedex.windtheclock;

import android.app.Application;

import com.facebook.FacebookSdk;

public class MyApplication extends Application {

    public MyApplication() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        GameManager.getInstance().configure(this);
        GameManager.getInstance().load();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
