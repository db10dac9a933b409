/*
 * Robolectric tests of app start and the frame grid. They check that the application class
 * initialises ads and crash reporting, that the launcher opens GridViewActivity, and that the grid
 * lays out screen-sized thumbnails. They also check that a tap records the index in the static
 * selectedIndex and in the "SNOW_DENSITY" preference, starts ImagePath and closes the grid.
 * ImagePath and LiveWallpaper read the same static and preferences.
 */
package com.midevex.photoframelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartInitialisesAdsWithAppIdAndStartsCrashReporting() {
        // The manifest's application class is created before any test runs, so its start-up work
        // has already happened.
        assertTrue(app instanceof Myapplication);
        // MobileAds.initialize writes this line under the "MobileAds" tag, so the first log entry
        // shows which app id it was given.
        assertEquals("initialized with " + app.getString(R.string.App_id),
                ShadowLog.getLogsForTag("MobileAds").get(0).msg);
        // Fabric.with installs each kit as the default uncaught-exception handler, so Crashlytics
        // ends up in that slot.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof Crashlytics);
    }

    private GridView launchGrid() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the launch intent through the package manager proves the manifest makes
        // GridViewActivity the launcher.
        assertEquals(GridViewActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(GridViewActivity.class, launch).setup().get()
                .findViewById(R.id.gridview);
    }

    @Test
    public void gridShowsFourteenThumbnailsOfScreenSizeOverThreePointTwoThreeToARow() {
        GridView grid = launchGrid();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();

        assertEquals(14, grid.getAdapter().getCount());
        assertEquals(3, grid.getNumColumns());
        // Position 13 is the last of the 14 cells, and a null convertView makes the adapter build
        // a fresh cell.
        ImageView icon = grid.getAdapter().getView(13, null, grid).findViewById(R.id.frameicon);
        BitmapDrawable thumbnail = (BitmapDrawable) icon.getDrawable();
        // Thumbnails are the screen size divided by 3.2 and truncated; a 480-pixel-wide screen
        // gives 150.
        assertEquals((int) (screen.widthPixels / 3.2), thumbnail.getBitmap().getWidth());
        assertEquals((int) (screen.heightPixels / 3.2), thumbnail.getBitmap().getHeight());
    }

    @Test
    public void tapStoresIndexOpensImagePathAndClosesGrid() {
        GridView grid = launchGrid();
        GridViewActivity activity = (GridViewActivity) grid.getContext();

        View cell = grid.getAdapter().getView(5, null, grid);
        cell.performClick();

        assertEquals(5, GridViewActivity.selectedIndex);
        // The tapped index is also committed under "SNOW_DENSITY", the key LiveWallpaper reads
        // once after ImagePath sets the wallpaper.
        assertEquals(5, app.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).getInt("SNOW_DENSITY", -1));
        assertEquals(ImagePath.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesGrid() {
        GridViewActivity activity = (GridViewActivity) launchGrid().getContext();
        // Back must finish the grid rather than leave it on the stack.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
