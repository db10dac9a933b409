/*
 * Stand-in for the Mobile Ads SDK's class of this obfuscated name (an interstitial ad), which the
 * app only holds as a field type and sets to null. Not served here and not rebuilt.
 */
package com.google.android.gms.ads;

public class g {
}
