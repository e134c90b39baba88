/*
 * Main screen: loads an interstitial and a banner ad and sets up a themed toolbar and navigation
 * drawer whose items open other activities or share and rate intents. It also lists the "Latest"
 * assets into a two-column grid backed by MS_LatestAdapter. The drawer, toggle, toolbar and title
 * views sit in static fields, so every onCreate overwrites them. A full wake lock keeps the screen
 * on while the activity is in the foreground: it is taken in onResume and released in onPause.
 */
package com.valmetia.hotteenoutfitsideas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

@SuppressLint("Wakelock")
public class MS_MainActivity extends AppCompatActivity {

	public FrameLayout frame;
	public static DrawerLayout drawerLayout;
	public static ActionBarDrawerToggle toggle;
	public static NavigationView navigationView;
	public static TextView tv_toolbar_Title;
	public static Toolbar toolbar;
	RecyclerView rcv_latest;
	GridLayoutManager manager;
	MS_LatestAdapter adapter;
	RelativeLayout relative;
	LinearLayout img_main, layout_latest, layout_categories,
	layout_outfits, layout_favourite, layout_settings,
	layout_share_app, layout_rate_app, layout_more_app;

	PowerManager.WakeLock wl;
	DisplayMetrics metrics;
	int ScreenHeight, Screenwidth;
	/**
	 * Set in onCreate to "/" plus the app name, e.g. "/MyApp".
	 */
	public static String DIRECTORY_NAME;
	/**
	 * Names listed from the Latest assets folder; it stays null if listing throws.
	 */
	public static String[] img_arr;

	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ms_activity_main);

		// Requested at creation but shown only when the menu icon is tapped after loading has
		// finished.
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		DIRECTORY_NAME = "/"+getResources().getString(R.string.app_name);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		tv_toolbar_Title = (TextView) findViewById(R.id.tv_toolbar_title);
		frame = (FrameLayout) findViewById(R.id.content_frame);
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		img_main = (LinearLayout) findViewById(R.id.main_image);
		relative = (RelativeLayout) findViewById(R.id.main_layout);
		layout_latest = (LinearLayout) findViewById(R.id.layout_latest);
		layout_favourite = (LinearLayout) findViewById(R.id.layout_fav);
		layout_settings = (LinearLayout) findViewById(R.id.layout_settings);
		layout_share_app = (LinearLayout) findViewById(R.id.layout_share_app);
		layout_rate_app = (LinearLayout) findViewById(R.id.layout_rate_app);
		layout_more_app = (LinearLayout) findViewById(R.id.layout_more_app);

		PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full brightness; acquire and release must stay
		// paired through onResume and onPause.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

		metrics = getResources().getDisplayMetrics();
		ScreenHeight = metrics.heightPixels;
		Screenwidth = metrics.widthPixels;

		// Stored theme color, or the default when none has been saved.
		int color = MS_ThemeColors.getThemeColor(this);
		toolbar.setBackgroundColor(color);
		navigationView.setBackgroundColor(color);

		// The navigation-bar and status-bar color setters exist only from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Log.e("sdk", ""+Build.VERSION.SDK_INT);

			getWindow().setNavigationBarColor(color);
			getWindow().setStatusBarColor(color);
		}
		toggle = new ActionBarDrawerToggle(MS_MainActivity.this, drawerLayout, toolbar, R.string.open_drawer, R.string.cloase_drawer);
		drawerLayout.setDrawerListener(toggle);
		toggle.syncState();
		// The toggle's own indicator is hidden; the custom navigation icon below opens the drawer
		// instead.
		toggle.setDrawerIndicatorEnabled(false);

		toolbar.setNavigationIcon(R.drawable.img_side_menu);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				drawerLayout.openDrawer(Gravity.START);

				// If the ad has not loaded yet, the tap only opens the drawer.
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});
		// Resolves actionBarSize to pixels so the drawer leaves that much screen uncovered, e.g.
		// 1080 - 168 = 912 px wide.
		TypedValue tv = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
		int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
		DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
		params.width = Screenwidth - actionBarHeight;
		navigationView.setLayoutParams(params);

		layout_latest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Restarts this activity and finishes the current instance, which rebuilds the
				// grid from scratch.
				Intent i_latest = new Intent(MS_MainActivity.this, MS_MainActivity.class);
				startActivity(i_latest);
				finish();
			}
		});

		layout_favourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each drawer item finishes this activity, so screens replace one another instead
				// of stacking.
				Intent i_fav = new Intent(MS_MainActivity.this, MS_Favourites.class);
				startActivity(i_fav);
				finish();
			}
		});

		layout_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i_settings = new Intent(MS_MainActivity.this, MS_Settings.class);
				startActivity(i_settings);
				finish();
			}
		});
		layout_share_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The store link is built from the package name, so it follows the installed app
				// id.
				String shareBody = "Download "+getResources().getString(R.string.app_name)+" http://play.google.com/store/apps/details?id=" + getPackageName();
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent,

				getResources().getString(R.string.share_app)));
			}
		});
		layout_rate_app.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The market: scheme opens the store app directly; with no app to handle it,
				// the store's web page is opened instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				}
			}
		});
		layout_more_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The target URL comes from the "more" string resource.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more)));
				startActivity(i);
			}
		});
		// Must run before the RecyclerView lookup below, because rcv_latest exists only in this
		// inflated layout.
		getLayoutInflater().inflate(R.layout.ms_activity_latest, frame);
		tv_toolbar_Title.setText(R.string.latest);

		try {
			// Returns file names only; the adapter adds the "Latest/" prefix.
			img_arr = getAssets().list("Latest");
		} catch (IOException e) {
			e.printStackTrace();
		}
		rcv_latest = (RecyclerView) findViewById(R.id.rcv_latest);
		// Two columns match the half-screen-width square cells the adapter's holder sets.
		manager = new GridLayoutManager(this, 2);
		adapter = new MS_LatestAdapter(this, img_arr);
		rcv_latest.setAdapter(adapter);
		rcv_latest.setLayoutManager(manager);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The drawer toggle has to be told of configuration changes and re-synced after restore to
		// keep its state in step with the drawer.
		toggle.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		toggle.syncState();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		drawerLayout.closeDrawers();

		// Back goes to the launcher home screen and finishes this activity, rather than returning
		// to an earlier screen.
		Intent i_main = new Intent(Intent.ACTION_MAIN);
		i_main.addCategory(Intent.CATEGORY_HOME);
		i_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i_main);
		finish();
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	/**
	 * Takes a color resource id, not a color value, which ContextCompat resolves;
	 * Window.setStatusBarColor itself needs API 21.
	 */
	public void setStatusBarColor(Activity activity, int RecColor) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ContextCompat.getColor(activity,RecColor ));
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
