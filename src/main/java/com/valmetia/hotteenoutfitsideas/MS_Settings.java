/*
 * Settings screen whose one control opens a color-picker dialog. The dialog is built once in
 * onCreate and refilled on each open: it is sized to the color_bg drawable and shows the
 * default_colors string array as a three-column grid handed to MS_ColorAdapter. The toolbar,
 * button and system bars take the current theme color. Leaving by the back button or the back key
 * starts MS_MainActivity and finishes this screen. The same wake-lock pairing as the main screen
 * applies.
 */
package com.valmetia.hotteenoutfitsideas;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MS_Settings extends AppCompatActivity {

	Button btn_color;
	ImageButton img_btn_back;
	ImageView img_color;
	Toolbar toolbar;
	Dialog d_color;
	PowerManager.WakeLock wl;
	TypedArray ta;
	/**
	 * Rebuilt from the string array each time the dialog opens.
	 */
	List<Integer> colorList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ms_activity_settings);

		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		btn_color = (Button) findViewById(R.id.btn_color);

		PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
		// Screen-on lock, acquired in onResume and released in onPause.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

		// Created once and reused; the transparent decor lets the dialog layout's own background
		// show.
		d_color = new Dialog(this);
		d_color.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d_color.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		d_color.setContentView(R.layout.ms_dialog_color);

		int color = MS_ThemeColors.getThemeColor(this);
		toolbar.setBackgroundColor(color);
		btn_color.setTextColor(color);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

			getWindow().setNavigationBarColor(color);
			getWindow().setStatusBarColor(color);
		}
		img_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i_back = new Intent(MS_Settings.this, MS_MainActivity.class);
				startActivity(i_back);
				finish();
			}
		});
		btn_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Decoded only for its pixel size; the dialog layout is given exactly that width
				// and height.
				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.color_bg);

				LinearLayout layout = (LinearLayout) d_color
						.findViewById(R.id.layout);
				RecyclerView rcv_color = (RecyclerView) d_color
						.findViewById(R.id.rcv_color);

				LinearLayout.LayoutParams newImageViewParams = new LinearLayout.LayoutParams(
						b.getWidth(), b.getHeight());

				layout.setLayoutParams(newImageViewParams);

				// Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
				// IllegalArgumentException on any other entry.
				String[] colors = getResources().getStringArray(R.array.default_colors);
				colorList = new ArrayList<Integer>();
				for (int i=0; i<colors.length; i++){
					colorList.add(Color.parseColor(colors[i]));
				}

				// A new adapter and layout manager replace the previous ones on each open.
				MS_ColorAdapter adapter = new MS_ColorAdapter(MS_Settings.this, colorList);
				rcv_color.setAdapter(adapter);

				GridLayoutManager manager = new GridLayoutManager(MS_Settings.this,3);
				rcv_color.setLayoutManager(manager);

				d_color.show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dismissed before the activity pauses so its window is not left attached when the
		// activity finishes.
		if (d_color.isShowing()) {
			d_color.dismiss();
		}
		wl.release();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After super.onBackPressed finishes this screen, the main screen is started anew.
		Intent i_back = new Intent(this, MS_MainActivity.class);
		startActivity(i_back);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
	}
}
