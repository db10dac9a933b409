/*
 * Tests the LiveWallpaper service and its engine. They cover the manifest registration and the
 * sprite and background chosen on each visibility change. They also cover frame drawing, sprite
 * respawning and the draw loop on the main looper. The engine shares state with the rest of the
 * app through the "YOUR_PREF_NAME" preferences, the static ImagePath.wallpaperJustSet and the temp
 * PNG. Sprite positions and ranges are fields of the service, so engine() keeps the service for
 * later assertions.
 */
package com.midevex.photoframelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    private static final File TEMP = new File("/sdcard/DirName/temp.png");
    private LiveWallpaper service;

    @After
    public void removeTemp() {
        TEMP.delete();
    }

    /** An engine of the live wallpaper that the manifest registers, as the system checks it. */
    private LiveWallpaper.PhotoFrameEngine engine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Queries services for the wallpaper action as the system does when listing live
        // wallpapers.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // The system only binds a wallpaper service that is protected by BIND_WALLPAPER.
        assertEquals(Manifest.permission.BIND_WALLPAPER, services.get(0).serviceInfo.permission);
        // WallpaperInfo is built from the service's wallpaper meta-data, so this also checks that
        // the meta-data is present and readable.
        assertEquals(LiveWallpaper.class.getName(), new WallpaperInfo(app, services.get(0)).getServiceName());
        service = Robolectric.setupService(LiveWallpaper.class);
        return (LiveWallpaper.PhotoFrameEngine) service.onCreateEngine();
    }

    /**
     * Writes both keys in one commit: the grid's tap index and the index stored by the
     * set-wallpaper button.
     */
    private void setPrefs(int selectedIndex, int wallpaper) {
        RuntimeEnvironment.getApplication().getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).edit()
                .putInt("SNOW_DENSITY", selectedIndex).putInt("wallpaper", wallpaper).commit();
    }

    @Test
    public void spriteComesFromSnowDensityOnceAfterImagePathThenFromWallpaper() throws Exception {
        LiveWallpaper.PhotoFrameEngine engine = engine();
        setPrefs(9, 13);
        // Imitates the state right after ImagePath has opened the chooser.
        ImagePath.wallpaperJustSet = 1;

        // With the flag at 1, index 9 from SNOW_DENSITY yields image10, and the flag is consumed
        // and set back to 0.
        engine.onVisibilityChanged(true);
        assertEquals(R.drawable.image10, shadowOf(engine.flakeBitmap).getCreatedFromResId());
        assertEquals(0, ImagePath.wallpaperJustSet);

        // With the flag cleared, the sprite comes from the im set instead.
        engine.onVisibilityChanged(true);
        assertEquals(R.drawable.im10, shadowOf(engine.flakeBitmap).getCreatedFromResId());
    }

    @Test
    public void backgroundIsTempPngWhenItExistsElseBg1() throws Exception {
        LiveWallpaper.PhotoFrameEngine engine = engine();
        // Without the temp file the background falls back to bg1.
        engine.onVisibilityChanged(true);
        assertEquals(R.drawable.bg1, shadowOf(engine.backgroundBitmap).getCreatedFromResId());

        TEMP.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(TEMP)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The background is decoded again on every visibility change, so a file written after the
        // first call is picked up.
        engine.onVisibilityChanged(true);
        assertEquals(TEMP.getPath(), shadowOf(engine.backgroundBitmap).getCreatedFromPath());
        // The 40x80 PNG decoded at a quarter size gives 40 / 4 = 10 pixels wide.
        assertEquals(10, engine.backgroundBitmap.getWidth()); // decoded at a quarter size
    }

    @Test
    public void frameStretchesBackgroundAndDrawsNineSprites() throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        LiveWallpaper.PhotoFrameEngine engine = engine();
        // The background is stretched to the whole 480x800 canvas and the sprite is drawn nine
        // times over it.
        engine.drawFrame(canvas);

        String drawn = shadowOf(canvas).getDescription();
        assertTrue(drawn.contains("drawable/bg1 at (0,0) with height=800 and width=480"));
        // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one equals the
        // number of matches.
        assertEquals(9, drawn.split("drawable/im1", -1).length - 1);

        engine.drawFrame(canvas);
        // Robolectric's main looper runs posted work only when idled, so the step count is read
        // after a second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, service.sprite1X); // one step follows the frames, not one loop per frame
    }

    @Test
    public void spritesOutOfBoundsRespawnInTheirRanges() throws Exception {
        LiveWallpaper.PhotoFrameEngine engine = engine();
        // No surface change has run in the test, so the canvas size is set by hand for the bounds
        // checks.
        engine.canvasWidth = 480;
        engine.canvasHeight = 800;
        // 481 is one past the 480-pixel width, which is out of bounds, while the y of 10 is
        // inside.
        service.sprite5X = 481;
        service.sprite5Y = 10;

        engine.updateSprites();

        assertTrue(service.sprite5X >= service.minSprite5X && service.sprite5X <= service.maxSprite5X);
        assertTrue(service.sprite5Y >= service.minSprite5Y && service.sprite5Y <= service.maxSprite5Y);
    }

    @Test
    public void drawLoopReschedulesWhileVisibleAndStopsWhenHidden() throws Exception {
        LiveWallpaper.PhotoFrameEngine engine = engine();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        engine.onVisibilityChanged(true);
        // While visible, each drawn frame posts the next, so after 40 ms a task is still
        // scheduled.
        looper.idleFor(Duration.ofMillis(40));
        assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        engine.onVisibilityChanged(false);
        looper.idleFor(Duration.ofSeconds(1));
        // A scheduled time of zero means the queue is empty: hiding removed the pending frame and
        // nothing posted another.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}
