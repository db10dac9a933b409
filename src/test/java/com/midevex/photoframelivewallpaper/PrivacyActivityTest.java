/*
 * Tests PrivacyActivity with the network up and with it down. Robolectric starts with a connected
 * active network, so the first test takes the online path. There the page loads, links stay inside
 * the WebView and the toolbar's up arrow finishes the activity. Clearing the active network makes
 * ConnectionDetector report offline, and then only a toast appears.
 */
package com.midevex.photoframelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void onlineLoadsPrivacyUrlKeepsLinksInsideAndUpArrowCloses() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        WebView webView = activity.findViewById(R.id.webvw_show);
        ShadowWebView shadow = shadowOf(webView);

        assertEquals("Privacy", activity.getSupportActionBar().getTitle());
        assertEquals("http://privacy.example/appprivacy.html", shadow.getLastLoadedUrl());
        // Returning true keeps the link from going to another app; the client loads it itself,
        // which moves the last loaded URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://privacy.example/more.html"));
        assertEquals("http://privacy.example/more.html", shadow.getLastLoadedUrl());

        Toolbar toolbar = activity.findViewById(R.id.toolbar_web);
        // The navigation button has no id, so it is found as the toolbar's ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up arrow
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsToastAndLoadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case ConnectionDetector reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);

        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        // Null means loadUrl was never called.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webvw_show)).getLastLoadedUrl());
    }
}
