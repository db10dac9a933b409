/*
 * Stand-in for the Mobile Ads SDK, which is not served here and not rebuilt: initialize only logs
 * the app id it was given. No ad is requested or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialized with " + appId);
    }
}
