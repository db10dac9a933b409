/*
 * Small working replacement for Fabric, which is not served here: with() starts each kit by making
 * it the handler of uncaught exceptions. No server.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Thread.UncaughtExceptionHandler... kits) {
        for (Thread.UncaughtExceptionHandler kit : kits) {
            Thread.setDefaultUncaughtExceptionHandler(kit);
        }
    }
}
