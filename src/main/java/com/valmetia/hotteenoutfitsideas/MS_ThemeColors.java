/*
 * Keeps the app's theme color as an int in private SharedPreferences ("ThemeColors", key "color").
 * setNewThemeColor saves a color, relaunches the package's launch activity and finishes the
 * caller, so screens re-read the color in their onCreate. getThemeColor returns the saved color or
 * a fixed default.
 */
package com.valmetia.hotteenoutfitsideas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * A helper class to change/get the theme color throughout the app.
 */
public class MS_ThemeColors {


	public int color;
	public boolean isDarkActionBar;
	public boolean isLightActionBar;
	public static final String NAME = "ThemeColors";
	public static final String KEY = "color";
	/**
	 * The context must be an Activity, because it is cast for finish(); apply updates the
	 * in-memory preferences at once, so the relaunched screen reads the new color.
	 */
	public static void setNewThemeColor(Context context, int color, int position) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY, color);
		editor.apply();
		Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
		((Activity) context).finish();
	}
	public static int getThemeColor(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// 0 marks "nothing saved", so a saved value of 0 (transparent black) also yields the
		// default.
		int savedColor = prefs.getInt(KEY, 0);
		if (savedColor == 0) {
			// The default theme color in case there is none saved.
			return Color.parseColor("#f85a73");
		} else {
			return savedColor;
		}
	}
}
