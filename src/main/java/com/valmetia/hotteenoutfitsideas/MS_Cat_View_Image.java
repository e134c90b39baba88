/*
 * Shows one asset image full screen and lets the user step through the asset list, save it, share
 * it, mark it as a favourite or send it to the wallpaper screen. onCreate loads an interstitial
 * ad, finds the views, applies the theme colour and reads the start path and position. It then
 * clears the cache and attaches the click handlers. filepath, position and MS_Util.filepath are
 * shared state: prev and next keep them in step, and the save, share, wallpaper and favourite
 * handlers read filepath. The main button calls animateFAB to show or hide the four action
 * buttons.
 */
package com.valmetia.hotteenoutfitsideas;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Full-screen viewer for one asset image. The current image is tracked by filepath and
 * position, and position indexes MS_MainActivity.img_arr.
 */
public class MS_Cat_View_Image extends AppCompatActivity {
	ImageView img_view;
	ImageView img_back;
	Toolbar toolbar;
	/**
	 * filepath is an asset-relative path such as "Latest/<name>", which AssetManager opens
	 * directly; assetPath adds the android_asset URI prefix so Glide can load the same file.
	 */
	String filepath, assetPath;
	Bitmap bmp_image;
	File filename;
	DisplayMetrics metrics;
	int screenheight, themecolor;
	Bundle bundle;
	FloatingActionButton fab, fab_share, fab_save, fab_wallpaper, fab_fav, btn_next,
			btn_prev;
	MS_DATABASE obj_db;
	/**
	 * True while the four action buttons are expanded; animateFAB reads it to choose between
	 * opening and closing, then flips it.
	 */
	Boolean isFabOpen = false;
	Animation fab_open, fab_close, rotate_forward, rotate_backward;
	LinearLayout layout_fab;
	PowerManager.WakeLock wl;
	/**
	 * prev and next keep this between 0 and img_arr.length - 1; it is 0 when the intent carried no
	 * "position" extra.
	 */
	int position;
	/**
	 * A snapshot of every stored favourite path, reloaded from the database before each membership
	 * check so it never goes stale between toggles.
	 */
	ArrayList<String> fav_arr_lst = new ArrayList<>();
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ms_activity_view_image);
		// The ad is requested once per activity creation; the main button shows it only if loading
		// has finished by the time of the click.
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		metrics = getResources().getDisplayMetrics();
		screenheight = metrics.heightPixels;
		themecolor = MS_ThemeColors.getThemeColor(this);
		// get id
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_view = (ImageView) findViewById(R.id.img_view);
		btn_next = (FloatingActionButton) findViewById(R.id.btn_next);
		btn_prev = (FloatingActionButton) findViewById(R.id.btn_prev);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab_share = (FloatingActionButton) findViewById(R.id.fab_share);
		fab_wallpaper = (FloatingActionButton) findViewById(R.id.fab_wallpaper);
		fab_fav = (FloatingActionButton) findViewById(R.id.fab_fav);
		fab_save = (FloatingActionButton) findViewById(R.id.fab_save);
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The wake lock keeps the screen on while the viewer is shown. onResume acquires it each
		// time the activity resumes, and onPause releases it.
		wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
		btn_next.setVisibility(View.VISIBLE);
		btn_prev.setVisibility(View.VISIBLE);
		changeThemeColor(themecolor);
		// getBundle must run before getFavDataFromDB, because the favourite icon is chosen by
		// matching filepath.
		getBundle();
		loadAnimation();
		getFavDataFromDB();
		// Deletes the cache directory and its contents at startup; an error here is swallowed.
		try {
			File f = getApplicationContext().getCacheDir();
			Log.e("list", "" + f.list().length);
			if (f.exists()) {
				boolean v = deleteDir(f);
				Log.e("v", "v" + v);
			}
		} catch (Exception e){
		}
		// Previous does nothing at position 0. For example, at position 3 it moves to 2, sets
		// filepath to "Latest/" + img_arr[2] and decodes that asset on the UI thread; a failed
		// open is only logged.
		btn_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (position > 0) {
					position--;
					filepath = "Latest/" + MS_MainActivity.img_arr[position];
					// Keeps the shared path in step, so a later launch without extras (getBundle's
					// else branch) reopens the image now shown.
					MS_Util.filepath = filepath;
					// Must follow the filepath update, since the favourite icon is chosen by
					// matching the new path.
					getFavDataFromDB();
					try {
						InputStream is = getAssets().open("Latest/" + MS_MainActivity.img_arr[position]);
						Bitmap bmp = BitmapFactory.decodeStream(is);
						is.close();
						img_view.setImageBitmap(bmp);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Upper bound: with an img_arr of length 10, next advances up to position 9 and
				// ignores further clicks.
				if (position < MS_MainActivity.img_arr.length - 1) {
					position++;
					filepath = "Latest/" + MS_MainActivity.img_arr[position];
					MS_Util.filepath = filepath;
					getFavDataFromDB();
					try {
						InputStream is = getAssets().open("Latest/" + MS_MainActivity.img_arr[position]);
						Bitmap bmp = BitmapFactory.decodeStream(is);
						is.close();
						img_view.setImageBitmap(bmp);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empties the cache, including any JPEG copies made for sharing, before returning
				// to the main screen.
				trimCache(getApplicationContext());
				Intent i_back = new Intent(MS_Cat_View_Image.this, MS_MainActivity.class);
				startActivity(i_back);
				finish();
			}
		});
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				animateFAB();
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});
		fab_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fab_save.setVisibility(View.VISIBLE);
				try {
					// Decodes the whole asset to a bitmap, which saveImage re-encodes as JPEG; an
					// IOException is only logged and nothing is saved.
					InputStream is = getAssets().open(filepath);
					bmp_image = BitmapFactory.decodeStream(is);
					is.close();
					saveImage(bmp_image);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});
		fab_wallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fab_wallpaper.setVisibility(View.VISIBLE);
				Intent i_wallpaper = new Intent(MS_Cat_View_Image.this, MS_Wallpaper.class);
				// The wallpaper screen gets the asset path under the "path" key, not the decoded
				// bitmap.
				i_wallpaper.putExtra("path", filepath);
				startActivity(i_wallpaper);
			}
		});
		fab_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fab_fav.setVisibility(View.VISIBLE);
				// Reloads the list so the toggle reflects the database as it is now: a stored path
				// is deleted and gets the unfav icon, otherwise it is inserted and gets the fav
				// icon.
				fav_arr_lst = obj_db.getAllRecords();
				if (fav_arr_lst.contains(filepath)) {
					obj_db.deleteRecord(filepath);
					Bitmap fav = BitmapFactory.decodeResource(getResources(),
							R.drawable.unfav);
					fab_fav.setImageBitmap(fav);
				} else {
					obj_db.insertRecord(filepath);
					Bitmap fav = BitmapFactory.decodeResource(getResources(),
							R.drawable.fav);
					fab_fav.setImageBitmap(fav);
				}
			}
		});
		fab_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fab_share.setVisibility(View.VISIBLE);
				try {
					// Copies the asset's bytes unchanged into a cache file named by the current
					// time in milliseconds plus ".jpg". It then shares that file's Uri through an
					// ACTION_SEND chooser. Any exception is swallowed, so a failure shows the user
					// nothing.
					File outputFile = new File(getApplicationContext()
							.getCacheDir(), System.currentTimeMillis() + ".jpg");
					FileOutputStream outPutStream = new FileOutputStream(
							outputFile);
					InputStream is = getAssets().open(filepath);
					BufferedInputStream bis = new BufferedInputStream(is);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int current = 0;
					// Reads one byte at a time, buffered, and holds the whole image in memory
					// before writing it out.
					while ((current = bis.read()) != -1) {
						baos.write(current);
					}
					bis.close();
					FileOutputStream fos = new FileOutputStream(outputFile);
					fos.write(baos.toByteArray());
					fos.close();
					outPutStream.flush();
					outPutStream.close();
					// Read permission for all users (ownerOnly false) lets the receiving app open
					// the file through the plain file Uri.
					outputFile.setReadable(true, false);
					Log.e("path", outputFile.getAbsolutePath());
					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
					share.setType("image/*");
					startActivity(Intent.createChooser(share, getResources()
							.getString(R.string.share_using)));
				} catch (Exception e) {

				}
			}
		});
	}
	/**
	 * Opens a new database helper and sets the favourite icon to fav or unfav depending on whether
	 * filepath is stored.
	 */
	private void getFavDataFromDB() {
		// Creates a new helper on every call and replaces obj_db, so the favourite handler always
		// uses the latest one.
		obj_db = new MS_DATABASE(this, MS_DATABASE.DB_NAME, null,
				MS_DATABASE.DATABASE_VERSION);
		fav_arr_lst = obj_db.getAllRecords();
		if (fav_arr_lst.contains(filepath)) {
			Bitmap fav = BitmapFactory.decodeResource(getResources(),
					R.drawable.fav);
			fab_fav.setImageBitmap(fav);
		} else {
			Bitmap fav = BitmapFactory.decodeResource(getResources(),
					R.drawable.unfav);
			fab_fav.setImageBitmap(fav);
		}
	}
	/**
	 * Inserts the bitmap into the MediaStore images collection with the title "Title" and returns
	 * the Uri parsed from the string that insertImage gives back.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		Log.e("path", Uri.parse(path).toString());
		return Uri.parse(path);
	}
	/**
	 * Loads the four animations once; animateFAB reuses the same instances on every toggle.
	 */
	private void loadAnimation() {
		fab_open = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fab_open);
		fab_close = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fab_close);
		rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotate_forward);
		rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotate_backward);
	}
	/**
	 * With extras, takes "img_path" and "position" and publishes the path to MS_Util. Without
	 * extras, falls back to MS_Util.filepath and leaves position at 0. Glide loads the image with
	 * disk caching off, and any exception is swallowed.
	 */
	private void getBundle() {
		bundle = getIntent().getExtras();
		try {
			if (bundle != null) {
				filepath = bundle.getString("img_path");
				position = bundle.getInt("position");
				MS_Util.filepath = filepath;
				assetPath = "file:///android_asset/" + filepath;
				Glide.with(this).load(Uri.parse(assetPath)).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(img_view);
			} else {
				filepath = MS_Util.filepath;
				assetPath = "file:///android_asset/" + MS_Util.filepath;
				Glide.with(this).load(Uri.parse(assetPath)).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(img_view);
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Tints the toolbar and all seven buttons with one colour. The status and navigation bars are
	 * coloured only on API 21 and above, where those Window setters exist.
	 */
	private void changeThemeColor(int themecolor) {
		toolbar.setBackgroundColor(themecolor);
		fab.setBackgroundTintList(ColorStateList.valueOf(themecolor));
		fab_save.setBackgroundTintList(ColorStateList.valueOf(themecolor));
		fab_fav.setBackgroundTintList(ColorStateList.valueOf(themecolor));
		fab_wallpaper.setBackgroundTintList(ColorStateList.valueOf(themecolor));
		fab_share.setBackgroundTintList(ColorStateList.valueOf(themecolor));
		btn_next.setBackgroundTintList(ColorStateList.valueOf(themecolor));
		btn_prev.setBackgroundTintList(ColorStateList.valueOf(themecolor));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// statusbar
			getWindow().setNavigationBarColor(themecolor);
			getWindow().setStatusBarColor(themecolor);
		}
	}
	/**
	 * save image into SDCARD
	 * 
	 * @param bitmap
	 */
	protected void saveImage(Bitmap bitmap) {
		// DIRECTORY_NAME is appended to the storage root with no separator added, so its value
		// decides where the folder sits.
		String root = Environment.getExternalStorageDirectory().toString();
		File newDir = new File(root + MS_MainActivity.DIRECTORY_NAME);
		newDir.mkdirs();
		// The timestamp name makes a clash unlikely; if the file already exists it is deleted
		// first and then overwritten.
		String fotoname = "Photo-" + System.currentTimeMillis() + ".jpg";
		filename = new File(newDir, fotoname);
		if (filename.exists()) {
			filename.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(filename);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.save_succ) + newDir, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
		}
		// Runs after the try block, so the media scanner is asked to index the file even when the
		// write threw.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(filename)));
	}

	/**
	 * Opening hides prev and next and turns the main button to 45 degrees. Below API 11 this uses
	 * a 100 ms RotateAnimation that keeps its end state; otherwise it uses setRotation. It then
	 * plays fab_open and makes the four actions clickable. Closing reverses each step.
	 */
	public void animateFAB() {
		if (!isFabOpen) {
			btn_prev.setVisibility(View.GONE);
			btn_next.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				Log.e("sdk2", "" + Build.VERSION.SDK_INT);

				RotateAnimation animation = new RotateAnimation(0, 45);
				animation.setDuration(100);
				animation.setFillAfter(true);
				fab.startAnimation(animation);
			} else {
				Log.e("sdk3", "" + Build.VERSION.SDK_INT);
				fab.setRotation(45);
			}
			fab_share.startAnimation(fab_open);
			fab_wallpaper.startAnimation(fab_open);
			fab_fav.startAnimation(fab_open);
			fab_save.startAnimation(fab_open);

			fab_share.setClickable(true);
			fab_wallpaper.setClickable(true);
			fab_fav.setClickable(true);
			fab_save.setClickable(true);
			isFabOpen = true;

		} else {
			btn_prev.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				Log.e("sdk", "" + Build.VERSION.SDK_INT);

				RotateAnimation animation = new RotateAnimation(45, 0);
				animation.setDuration(100);
				animation.setFillAfter(true);
				fab.startAnimation(animation);
			} else {
				Log.e("sdk1", "" + Build.VERSION.SDK_INT);
				fab.setRotation(0);
			}
			fab_share.startAnimation(fab_close);
			fab_wallpaper.startAnimation(fab_close);
			fab_fav.startAnimation(fab_close);
			fab_save.startAnimation(fab_close);
			fab_share.setClickable(false);
			fab_wallpaper.setClickable(false);
			fab_fav.setClickable(false);
			fab_save.setClickable(false);
			isFabOpen = false;
		}
	}
	/**
	 * Deletes the whole cache directory tree; a false result is only logged and exceptions are
	 * swallowed.
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				boolean delete = deleteDir(dir);
				Log.e("delte", "" + delete);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Deletes depth first: every child is removed before its parent. The first child that fails
	 * stops the walk and returns false, leaving the rest in place. A plain file skips the loop and
	 * is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			Log.e("childen", "" + children.length);
			Log.e("dir", "" + dir.toString());
			for (int i = 0; i < children.length; i++) {
				Log.e("file", "" + children[i]);
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
	@Override
	public void onBackPressed() {
		// Runs the default back handling, then empties the cache and starts the main screen with
		// CLEAR_TOP, so any main-screen instance already in the back stack is reused and the
		// activities above it are cleared.
		super.onBackPressed();
		trimCache(getApplicationContext());
		Intent i_back = new Intent(MS_Cat_View_Image.this, MS_MainActivity.class);
		i_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i_back);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wl.release();
	}
}
