/*
 * Shows fourteen built-in frame images as thumbnails in a grid and records which one the user
 * taps. onCreate reads the screen size and fills the drawable array, then attaches FrameAdapter,
 * which reads both when it builds each cell. A tap stores the cell position in the static
 * selectedIndex and in shared preferences, opens ImagePath and closes this screen.
 */
package com.midevex.photoframelivewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class GridViewActivity extends Activity {



	/**
	 * Static, so it keeps the last tapped grid position after this activity finishes; it is an
	 * index into frameDrawables.
	 */
	public static int selectedIndex=0;
	private GridView gridView;
	private int[] frameDrawables;
	private int screenWidth, screenHeight;


	private com.google.android.gms.ads.g interstitialAd;


	@Override
	public void onBackPressed() {

		interstitialAd = null;

		finish();
		super.onBackPressed();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.frames);

			gridView = this.findViewById(R.id.gridview);

			// Get screen width and screen height
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Thumbnail sizes are derived from these pixel values, so they must be read before the
			// adapter is attached.
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

			// Add frame drawables to the array
			frameDrawables = new int[]{
					R.drawable.bg1,
					R.drawable.bg2,
					R.drawable.bg3,
					R.drawable.bg4,
					R.drawable.bg5,
					R.drawable.bg6,
					R.drawable.bg7,
					R.drawable.bg8,
					R.drawable.bg9,
					R.drawable.bg10,
					R.drawable.bg11,
					R.drawable.bg12,
					R.drawable.bg13,
					R.drawable.bg14
			};

			// Set the adapter for the GridView
			gridView.setAdapter(new FrameAdapter(this));

		} catch (Exception e) {

		}
	}



	@Override
	protected void onResume() {
		super.onResume();
	}
	//--Adapter Class-----

	public class FrameAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private class ViewHolder { ImageView icon; }
		ViewHolder holder;

		public FrameAdapter(Context context) {
			this.inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			// The array is filled in onCreate before setAdapter, so it is set by the time the grid
			// asks for a count.
			return frameDrawables.length;
		}

		@Override
		public Object getItem(int position) {
			return frameDrawables[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			try {
				// A reused cell already carries its ViewHolder in the tag, so only new cells are
				// inflated and looked up.
				if (convertView != null) {
					this.holder = (ViewHolder) view.getTag();
				} else {
					view = this.inflater.inflate(R.layout.frame_item, null);
					this.holder = new ViewHolder();
					this.holder.icon = view.findViewById(R.id.frameicon);
					view.setTag(this.holder);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, a sixteenth of the pixels, to keep
				// memory low.
				options.inSampleSize = 4;
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), frameDrawables[position], options);

				// Each thumbnail is the screen size divided by 3.2, for example 1080 by 1920 gives
				// 337 by 600.
				this.holder.icon.setImageBitmap(Bitmap.createScaledBitmap(bmp, (int) (screenWidth / 3.2), (int) (screenHeight / 3.2), false));
				bmp.recycle();
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {


							interstitialAd = null;

							// position is final, so each listener keeps the index of its own cell.
							selectedIndex = position;
							startActivity(new Intent(GridViewActivity.this, ImagePath.class));
						SharedPreferences pref = getSharedPreferences("YOUR_PREF_NAME", Activity.MODE_PRIVATE);
						SharedPreferences.Editor edit = pref.edit();
						edit.putInt("SNOW_DENSITY", selectedIndex);
						edit.commit();
							// Finishing removes the grid from the back stack once a frame is
							// chosen.
							finish();
						} catch (Exception e) {}
					}
				});
				return view;
			} catch (Exception e) {

			}
			return view;
		}
	}

}
