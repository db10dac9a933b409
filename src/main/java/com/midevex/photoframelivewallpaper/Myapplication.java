/*
 * At process start, loads the AsyncTask class (ignoring any failure), initializes the Mobile Ads
 * SDK with the App_id string resource, then runs super.onCreate and starts Fabric with
 * Crashlytics.
 */
package com.midevex.photoframelivewallpaper;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {





    @Override
    public void onCreate() {


        try
        {
            Class.forName("android.os.AsyncTask");
        }
        catch(Throwable ignore)
        {
            // ignored
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getString(R.string.App_id));

        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }

}
