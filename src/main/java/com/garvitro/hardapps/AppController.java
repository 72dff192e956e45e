/*
 * Application subclass that keeps a static reference to itself and to its application context,
 * installs MultiDex support and turns on vector drawables from resources for the whole process.
 */
package com.garvitro.hardapps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

public class AppController extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static AppController sInstance;
    private Context mContext;


    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Activity currentActivity;


    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        setContext(getApplicationContext());
    }

    public static AppController getInstance() {
        return sInstance;
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    public Context getAppContext() {
        return this.mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load.
        MultiDex.install(this);
    }

}
