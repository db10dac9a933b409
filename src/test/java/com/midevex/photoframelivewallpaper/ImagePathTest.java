/*
 * Opens ImagePath the way the app does, through a tap on grid cell 4, so selectedIndex is 4 and
 * the frame is bg5. A gallery pick is simulated by registering a small PNG with the shadow content
 * resolver and delivering the result. The tests then check the framed bitmap, the saved file, the
 * stored preferences and the started intents. The fixed output file is deleted before and after
 * each test because it lives on the shared file system and its existence is asserted.
 */
package com.midevex.photoframelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePathTest {

    /**
     * The fixed path ImagePath writes to, which LiveWallpaper later reads as its background.
     */
    private static final File TEMP = new File("/sdcard/DirName/temp.png");
    private ImagePath activity;

    /** Taps cell 4 of the grid and opens the ImagePath that the tap starts. */
    @Before
    public void openFromGrid() {
        // A file left by an earlier test would make the cancelled-pick check pass or fail for the
        // wrong reason.
        TEMP.delete();
        GridView grid = Robolectric.setupActivity(GridViewActivity.class).findViewById(R.id.gridview);
        // The tap sets the static selectedIndex to 4 and starts ImagePath from the grid, so the
        // started intent is taken from the application's shadow.
        grid.getAdapter().getView(4, null, grid).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(ImagePath.class, next).setup().get();
    }

    @After
    public void removeTemp() {
        TEMP.delete();
    }

    private Bitmap shownBitmap() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.frame)).getDrawable()).getBitmap();
    }

    /**
     * Replays the whole pick: the click must start ACTION_PICK, and a 40x30 PNG is served for a
     * media URI. receiveResult then routes the result to onActivityResult with the request code of
     * the pick intent.
     */
    private void pickPhoto(int resultCode) {
        activity.findViewById(R.id.choose_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick, resultCode, new Intent().setData(photo));
    }

    @Test
    public void pickedPhotoIsFramedShownAndSavedAsTempPng() throws Exception {
        Bitmap frame = shownBitmap();
        assertEquals(R.drawable.bg5, shadowOf(frame).getCreatedFromResId());

        // Worked through a 120x200 frame, w/8 is 15 and h/8 is 25. The rectangle therefore spans
        // 15..105 and 25..175, which gives 90 wide and 150 high whatever the photo's own size.
        pickPhoto(Activity.RESULT_OK);

        // the photo fills the middle, an eighth of the frame showing on each side (frame: 120 x 200)
        assertTrue(shadowOf(shownBitmap()).getDescription().startsWith("Bitmap at (15,25) with height=150 and width=90"));
        BufferedImage saved = ImageIO.read(TEMP);
        // The saved PNG is the whole framed copy, so it keeps the frame's size rather than the
        // photo's 40x30.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
    }

    @Test
    public void cancelledPickSavesNothing() {
        // RESULT_CANCELED takes the early return before any directory or file is made.
        pickPhoto(Activity.RESULT_CANCELED);
        assertFalse(TEMP.exists());
    }

    @Test
    public void setWallpaperStoresIndexAndOpensLiveWallpaperChooser() {
        // The static flag survives between tests in one JVM, so it is reset to show that the click
        // sets it.
        ImagePath.wallpaperJustSet = 0;
        activity.findViewById(R.id.set_wallpaper).performClick();

        // The value 4 comes from the grid tap in setup, read through the static selectedIndex.
        assertEquals(4, activity.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).getInt("wallpaper", -1));
        assertEquals(1, ImagePath.wallpaperJustSet);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // ComponentName equality compares package and class name, which is what the chooser uses
        // to preselect this wallpaper.
        assertEquals(new ComponentName(activity, LiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void privacyButtonOpensPrivacyPage() {
        activity.findViewById(R.id.privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
