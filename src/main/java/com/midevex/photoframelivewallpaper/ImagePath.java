package com.midevex.photoframelivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the frame chosen in the grid, puts a photo from the gallery into it and saves the result
 * as the background that LiveWallpaper reads; then opens the live-wallpaper chooser.
 */
public class ImagePath extends Activity {

	/**
	 * Set to 1 when the wallpaper is set from here; LiveWallpaper then takes its sprite from
	 * SNOW_DENSITY once and sets this back to 0.
	 */
	public static int wallpaperJustSet = 0;
	private static final int PICK_PHOTO = 1;
	private ImageView frameView;
	private Bitmap frameBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_path);

		// bg1..bg14 by the index tapped in the grid
		frameBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(
				"bg" + (GridViewActivity.selectedIndex + 1), "drawable", getPackageName()));
		frameView = findViewById(R.id.frame);
		frameView.setImageBitmap(frameBitmap);

		findViewById(R.id.choose_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			}
		});
		findViewById(R.id.set_wallpaper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = getSharedPreferences("YOUR_PREF_NAME", Activity.MODE_PRIVATE).edit();
				edit.putInt("wallpaper", GridViewActivity.selectedIndex);
				edit.commit();
				wallpaperJustSet = 1;
				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(ImagePath.this, LiveWallpaper.class));
				startActivity(intent);
			}
		});
		findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ImagePath.this, PrivacyActivity.class));
			}
		});
	}

	/**
	 * Draws the picked photo into the middle of the frame, leaving an eighth of the frame showing
	 * on each side, shows it and saves it as /sdcard/DirName/temp.png. A cancelled pick does
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap photo = BitmapFactory.decodeStream(in);
			in.close();

			Bitmap result = frameBitmap.copy(Bitmap.Config.ARGB_8888, true);
			int w = result.getWidth(), h = result.getHeight();
			new Canvas(result).drawBitmap(photo, null, new Rect(w / 8, h / 8, w - w / 8, h - h / 8), null);
			frameView.setImageBitmap(result);

			File dir = new File("/sdcard/DirName/");
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, "temp.png"));
			result.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
