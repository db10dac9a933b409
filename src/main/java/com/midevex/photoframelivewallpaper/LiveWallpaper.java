/*
 * Animated wallpaper: the engine stretches a background image over the whole surface and draws
 * nine copies of one sprite bitmap on top. Each sprite moves one pixel per step in a fixed
 * direction and jumps to a random spot within fixed ranges around the origin once it leaves the
 * canvas. updateSprites advances the positions and draws through drawFrame. drawFrame queues the
 * next updateSprites on the service's handler after 10 ms, and updateSprites queues a fallback run
 * on the engine's handler after 40 ms. The visible and drawEnabled flags, set by the surface and
 * visibility callbacks, decide whether a step draws and reschedules, and each time the wallpaper
 * becomes visible the sprite and background images are reloaded from preferences and a file on
 * external storage.
 */
package com.midevex.photoframelivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.util.Random;

public class LiveWallpaper extends WallpaperService implements
		View.OnTouchListener {
	// we need a handler for our delayed drawing
	private final Handler wallpaperHandler = new Handler(); // handler for our
															// drawing runnable
	int sprite1X, sprite2X, sprite3X, sprite4X, sprite5X, sprite6X, sprite7X,
			sprite8X, sprite9X;
	int sprite1Y, sprite2Y, sprite3Y, sprite4Y, sprite5Y, sprite6Y, sprite7Y,
			sprite8Y, sprite9Y;
	
	
	/**
	 * Inclusive respawn ranges per sprite. Example: sprite 1 gets nextInt(241), which is 0..240,
	 * plus -120, giving -120..120. A negative result counts as out of bounds on the next step, so
	 * the sprite keeps respawning until both coordinates come out non-negative. Each max must stay
	 * at least its min, or nextInt gets a bound below 1 and throws.
	 */
	int minSprite1X=-120,maxSprite1X=120,minSprite1Y=-540,maxSprite1Y=540;
	int minSprite2X=-140,maxSprite2X=140,minSprite2Y=-470,maxSprite2Y=470;
	int minSprite3X=-360,maxSprite3X=360,minSprite3Y=-100,maxSprite3Y=100;
	int minSprite4X=-280,maxSprite4X=280,minSprite4Y=-640,maxSprite4Y=640;
	int minSprite5X=-400,maxSprite5X=400,minSprite5Y=-780,maxSprite5Y=780;
	int minSprite6X=-320,maxSprite6X=320,minSprite6Y=-720,maxSprite6Y=720;
	int minSprite7X=-340,maxSprite7X=340,minSprite7Y=-660,maxSprite7Y=660;
	int minSprite8X=-160,maxSprite8X=160,minSprite8Y=-600,maxSprite8Y=600;
	int minSprite9X=-180,maxSprite9X=180,minSprite9Y=-640,maxSprite9Y=640;
	
	SharedPreferences settingsPrefs;
	SharedPreferences prefs;
	/**
	 * The grid index stored under SNOW_DENSITY. Values 0 to 13 pick a sprite image in
	 * onVisibilityChanged; any other value keeps the current bitmap.
	 */
	int selectedIndex;
	
	/**
	 * Value of the "wallpaper" preference; it picks the sprite with the same 0 to 13 mapping as
	 * selectedIndex whenever ImagePath.wallpaperJustSet is not 1.
	 */
	int wallpaperIndex; 
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new PhotoFrameEngine();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * One engine per wallpaper instance. Its fields hold the bitmaps, the last canvas size and the
	 * loop flags, while sprite positions live in the service and are shared by every engine the
	 * service creates.
	 */
	class PhotoFrameEngine extends WallpaperService.Engine {

		final SurfaceHolder holder = getSurfaceHolder();

		Canvas canvas = null;
		private boolean visible;

		private final Handler handler = new Handler();

		private final Paint paint = new Paint();
		Bitmap flakeBitmap;
		Bitmap backgroundBitmap;
		Bitmap frameBitmap;
		
		int frameCount = 0;
		int spareCounter = 0;
		Random random = new Random();
		/**
		 * Gates drawing and rescheduling in updateSprites. It is true after onSurfaceCreated or on
		 * becoming visible, and false after onSurfaceDestroyed or when hidden; while false a step
		 * still moves the sprites.
		 */
		boolean drawEnabled = true;
		/**
		 * Size of the last drawn canvas, written by drawFrame and used as the bounds in the next
		 * updateSprites.
		 */
		int canvasHeight, canvasWidth;
		Random offsetRandom = new Random();
		private float touchX = -1;
		private float touchY = -1;

		/*
		 * Runnable for draw loop
		 */
		private final Runnable drawRunnable = new Runnable() {

			public void run() {
				updateSprites();
			}

		};
		String tempPath;

		File tempFile;

		/**
		 * Loads a default sprite and background so frames can be drawn before the first visibility
		 * change reloads them. paint is passed only to the background drawBitmap call.
		 */
		PhotoFrameEngine() {
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2f);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.STROKE);

			flakeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.im1);

			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg1);
			frameBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.frame1);
			prefs = getApplicationContext().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);

		}

		/**
		 * Moves each sprite one pixel along its fixed direction, respawns any that left the
		 * bounds, draws one frame (drawFrame queues the next run after 10 ms) and, while visible,
		 * also schedules itself again after 40 ms, which keeps the loop going when no frame could be
		 * drawn. The bounds are the canvas size from the previous draw; before the
		 * first draw they are 0, so any nonzero coordinate respawns.
		 */
		void updateSprites() {
			// Directions: sprites 1, 5 and 7 move right; 4 and 9 move down; 2 and 3 move
			// down-right; 6 moves up-left; 8 moves left. Sprite 1's Y changes only on respawn.
			sprite1X++;
			sprite2X++;
			sprite2Y++;
			sprite3X++;
			sprite3Y++;
			sprite4Y++;
			sprite5X++;
			sprite6X--;
			sprite6Y--;
			sprite7X++;
			sprite8X--;
			sprite9Y++;
			
			// Example on a 1080-pixel-wide canvas: sprite 3 respawns on the step its X reaches
			// 1081, or when its Y passes canvasHeight, landing at X in -360..360 and Y in
			// -100..100. Both coordinates are redrawn together even if only one was out.
			if (sprite1X>canvasWidth || sprite1Y>canvasHeight  || sprite1X<0 || sprite1Y<0 ){
				sprite1X=offsetRandom.nextInt(maxSprite1X- minSprite1X +1) + minSprite1X;
				sprite1Y=offsetRandom.nextInt(maxSprite1Y- minSprite1Y +1) + minSprite1Y;
			}
			if (sprite2X>canvasWidth || sprite2Y>canvasHeight  || sprite2X<0 || sprite2Y<0 ){
				sprite2X=offsetRandom.nextInt(maxSprite2X- minSprite2X +1) + minSprite2X;
				sprite2Y=offsetRandom.nextInt(maxSprite2Y- minSprite2Y +1) + minSprite2Y;
			}
			if (sprite3X>canvasWidth || sprite3Y>canvasHeight  || sprite3X<0 || sprite3Y<0 ){
				sprite3X=offsetRandom.nextInt(maxSprite3X- minSprite3X +1) + minSprite3X;
				sprite3Y=offsetRandom.nextInt(maxSprite3Y- minSprite3Y +1) + minSprite3Y;
			}
			if (sprite4X>canvasWidth || sprite4Y>canvasHeight  || sprite4X<0 || sprite4Y<0 ){
				sprite4X=offsetRandom.nextInt(maxSprite4X- minSprite4X +1) + minSprite4X;
				sprite4Y=offsetRandom.nextInt(maxSprite4Y- minSprite4Y +1) + minSprite4Y;
			}
			if (sprite5X>canvasWidth || sprite5Y>canvasHeight  || sprite5X<0 || sprite5Y<0 ){
				sprite5X=offsetRandom.nextInt(maxSprite5X- minSprite5X +1) + minSprite5X;
				sprite5Y=offsetRandom.nextInt(maxSprite5Y- minSprite5Y +1) + minSprite5Y;
			}
			if (sprite6X>canvasWidth || sprite6Y>canvasHeight  || sprite6X<0 || sprite6Y<0 ){
				sprite6X=offsetRandom.nextInt(maxSprite6X- minSprite6X +1) + minSprite6X;
				sprite6Y=offsetRandom.nextInt(maxSprite6Y- minSprite6Y +1) + minSprite6Y;
			}
			if (sprite7X>canvasWidth || sprite7Y>canvasHeight  || sprite7X<0 || sprite7Y<0 ){
				sprite7X=offsetRandom.nextInt(maxSprite7X- minSprite7X +1) + minSprite7X;
				sprite7Y=offsetRandom.nextInt(maxSprite7Y- minSprite7Y +1) + minSprite7Y;
			}
			if (sprite8X>canvasWidth || sprite8Y>canvasHeight  || sprite8X<0 || sprite8Y<0 ){
				sprite8X=offsetRandom.nextInt(maxSprite8X- minSprite8X +1) + minSprite8X;
				sprite8Y=offsetRandom.nextInt(maxSprite8Y- minSprite8Y +1) + minSprite8Y;
			}
			if (sprite9X>canvasWidth || sprite9Y>canvasHeight  || sprite9X<0 || sprite9Y<0 ){
				sprite9X=offsetRandom.nextInt(maxSprite9X- minSprite9X +1) + minSprite9X;
				sprite9Y=offsetRandom.nextInt(maxSprite9Y- minSprite9Y +1) + minSprite9Y;
			}
			
			
			
			// Cleared before locking, so if lockCanvas throws, the finally block does not unlock
			// the previous frame's canvas.
			canvas = null;
			if (drawEnabled) {
				try {
					// draw something

					canvas = holder.lockCanvas();

					if (canvas != null) {

						drawFrame(canvas);

					}
				} finally {

					// Only a canvas that was actually locked is unlocked; this posts the frame to
					// the screen.
					if (canvas != null)

						holder.unlockCanvasAndPost(canvas);

				}
				// Removing first keeps at most one run pending on this handler. In steady state
				// the 10 ms run from drawFrame arrives first and its updateSprites call cancels
				// this 40 ms one, so frames come about every 10 ms plus drawing time.
				handler.removeCallbacks(drawRunnable);

				if (visible) {

					handler.postDelayed(drawRunnable, 40);

				}
			}
		}

		void drawFrame(Canvas canvas) {

			canvas.save();

			// The black fill shows only through transparent parts of the background, which is
			// stretched over the whole canvas right after.
			canvas.drawColor(Color.BLACK);
			canvasWidth = canvas.getWidth();
			canvasHeight = canvas.getHeight();

			frameCount++;

			// Passing null as the source rectangle scales the whole background bitmap into dest,
			// so its aspect ratio is not kept.
			Rect dest = new Rect(0, 0, canvasWidth, canvasHeight);

			// the box to draw into

			canvas.drawBitmap(backgroundBitmap, null, dest, paint);

			
			// Sprites are drawn unscaled at their top-left position; negative or large coordinates
			// put part of a sprite off-screen.
			canvas.drawBitmap(flakeBitmap, sprite1X, sprite1Y, null);
			canvas.drawBitmap(flakeBitmap, sprite2X, sprite2Y, null);
			canvas.drawBitmap(flakeBitmap, sprite3X, sprite3Y, null);
			canvas.drawBitmap(flakeBitmap, sprite4X, sprite4Y, null);

			canvas.drawBitmap(flakeBitmap, sprite5X, sprite5Y, null);
			canvas.drawBitmap(flakeBitmap, sprite6X, sprite6Y, null);

			canvas.drawBitmap(flakeBitmap, sprite7X, sprite7Y, null);
			canvas.drawBitmap(flakeBitmap, sprite8X, sprite8Y, null);

			canvas.drawBitmap(flakeBitmap, sprite9X, sprite9Y, null);
			
			// Replaces the run still pending from an earlier frame, so frames don't add loops.
			wallpaperHandler.removeCallbacks(drawRunnable);
			wallpaperHandler.postDelayed(drawRunnable, 10);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(drawRunnable);
		}

		/**
		 * Each home-screen offset change runs an extra step, so sprites advance faster while the
		 * user scrolls.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			updateSprites();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Draws at once, so the new size becomes the bounds for the following step.
			updateSprites();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			drawEnabled = true;

		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Stops the loop: nothing new goes to the engine's handler, and a run still queued by
			// drawFrame only moves the sprites because drawEnabled is false.
			super.onSurfaceDestroyed(holder);
			visible = false;
			handler.removeCallbacks(drawRunnable);
			drawEnabled = false;

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;

			if (visible) {
				drawEnabled = true;
				// This step still draws with the previous sprite and background; the images loaded
				// below appear from the next frame.
				updateSprites();
				settingsPrefs = getSharedPreferences("YOUR_PREF_NAME",
						Context.MODE_PRIVATE);

				// Both keys default to 0, which selects im1.
				selectedIndex = settingsPrefs.getInt("SNOW_DENSITY", 0);
				wallpaperIndex = settingsPrefs.getInt("wallpaper", 0);

				
				// When ImagePath.wallpaperJustSet is 1 the sprite comes from SNOW_DENSITY and the flag
				// is reset to 0, so later showings use the "wallpaper" key instead.
				if (ImagePath.wallpaperJustSet == 1) {
					
					// Index 9 maps to image10 and index 13 maps to im10.
					if (selectedIndex == 0) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im1);
					}
					if (selectedIndex == 1) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im2);
					}
					if (selectedIndex == 2) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im3);
					}
					if (selectedIndex == 3) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im4);
					}
					if (selectedIndex == 4) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im5);
					}
					if (selectedIndex == 5) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im6);
					}
					if (selectedIndex == 6) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im7);
					}
					 if (selectedIndex == 7) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.im8);
					 }
					 if (selectedIndex == 8) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.im9);
					 }
					 if (selectedIndex == 9) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.image10);
					 }
					
					  if (selectedIndex == 10) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.im11);
					 } if (selectedIndex == 11) { flakeBitmap =
					BitmapFactory.decodeResource( getResources(),
					R.drawable.im12); } 
					 if (selectedIndex ==12) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.im13);
					 } 
					 if (selectedIndex == 13) { 
					flakeBitmap =BitmapFactory.decodeResource(getResources(),
					R.drawable.im10); }
					 
					ImagePath.wallpaperJustSet=0;
					
				}
				else {
					
					if (wallpaperIndex == 0) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im1);
					}
					if (wallpaperIndex == 1) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im2);
					}
					if (wallpaperIndex == 2) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im3);
					}
					if (wallpaperIndex == 3) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im4);
					}
					if (wallpaperIndex == 4) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im5);
					}
					if (wallpaperIndex == 5) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im6);
					}
					if (wallpaperIndex == 6) {
						flakeBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.im7);
					}
					 if (wallpaperIndex == 7) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.im8);
					 }
					 if (wallpaperIndex == 8) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.im9);
					 }
					 if (wallpaperIndex == 9) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.image10);
					 }
					
					  if (wallpaperIndex == 10) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.im11);
					 } if (wallpaperIndex == 11) { flakeBitmap =
					BitmapFactory.decodeResource( getResources(),
					R.drawable.im12); } 
					 if (wallpaperIndex ==12) {
					flakeBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.im13);
					 } 
					 if (wallpaperIndex == 13) { 
					flakeBitmap =BitmapFactory.decodeResource(getResources(),
					R.drawable.im10); }
				}

				// A temp.png in this directory replaces the default background when it exists. It
				// is decoded with inSampleSize 4, so each dimension shrinks to a quarter (a 4000
				// by 3000 file becomes 1000 by 750) before being stretched to the canvas.
				File dir = new File("/sdcard/DirName/");
				tempFile = new File(dir, "temp.png");

				tempPath = tempFile.getAbsolutePath();
				if (tempFile.exists()) {

					BitmapFactory.Options options = new BitmapFactory.Options();

					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inSampleSize = 4;
					backgroundBitmap = BitmapFactory.decodeFile(tempPath, options);
				} else {

					backgroundBitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.bg1);

				}
			} else {
				// Hiding drops the engine handler's pending run and stops drawing; the loop
				// restarts from the updateSprites call when the wallpaper is visible again.
				handler.removeCallbacks(drawRunnable);
				drawEnabled = false;
			}
		}
	}
}
