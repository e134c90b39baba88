/*
 * An activity that shows an image from the app's assets in a crop view and sets the selected
 * region as the device wallpaper. onCreate starts loading an interstitial ad, binds the views,
 * creates a wake lock and reads the screen size, then applies the theme color and loads the image
 * named by the "path" extra. The set button takes the crop, passes it to WallpaperManager, and
 * shows the ad if it has finished loading. The wake lock is held from onResume until onPause.
 */
package com.valmetia.hotteenoutfitsideas;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

public class MS_Wallpaper extends AppCompatActivity
{
    ImageView img_back;
    DisplayMetrics metrics;
    int screenwidth, screenheight;
    String path;
    Bundle bundle;
    /**
     * setBMP is the full decoded asset image and bmp is the most recent crop taken from it.
     */
    Bitmap setBMP, bmp;
    ImageView img_over;
    CropImageView crop_image;
    Button btn_set_wall;

    WallpaperManager wall_manager;
    /**
     * The lock is reference counted by default, so each acquire in onResume must be matched by
     * exactly one release in onPause.
     */
    PowerManager.WakeLock     wl;

    InterstitialAd entryInterstitialAd;

    int themecolor;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_walllpaper);

        // The ad starts loading here so it may be ready by the time the user presses the set
        // button; it is shown only if isLoaded reports true then.
        entryInterstitialAd=new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest=new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        themecolor= MS_ThemeColors.getThemeColor(this);


        toolbar=(Toolbar)findViewById(R.id.toolbar);

        img_over = (ImageView) findViewById(R.id.img_over);

        crop_image = (CropImageView) findViewById(R.id.crop_image);

        btn_set_wall = (Button) findViewById(R.id.btn_set_wall);
        img_back = (ImageView) findViewById(R.id.img_back);

        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        // Both calls read views found above: setThemeColor needs toolbar and btn_set_wall, and
        // getBundle needs crop_image, so they must stay after the findViewById lines.
        setThemeColor();
        getBundle();

        img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_set_wall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bmp = crop_image.getCroppedImage();

                Log.e("bitmap", "" + bmp.getWidth());
                Log.e("bitmap", "" + bmp.getHeight());

                try {
                    wall_manager = WallpaperManager.getInstance(MS_Wallpaper.this);
                    // If setBitmap throws, the exception is only logged and no success toast is
                    // shown.
                    wall_manager.setBitmap(bmp);
                    Toast.makeText(MS_Wallpaper.this, MS_Wallpaper.this.getResources().getString(R.string.wall_set_succ), 100).show();
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
                wall_manager.getWallpaperInfo();
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
            }
        });

    }

    /**
     * Treats the "path" extra as a file name inside the app's assets. If there are no extras, no
     * path, or the asset cannot be opened, the crop view stays empty and setBMP stays null.
     */
    private void getBundle(){
        bundle = getIntent().getExtras();
        if(bundle!=null){
            path = bundle.getString("path");
            if (path!=null) {
                try {
                    InputStream is = getAssets().open(path);
                    setBMP = BitmapFactory.decodeStream(is);
                    is.close();
                    crop_image.setImageBitmap(setBMP);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setThemeColor(){
        toolbar.setBackgroundColor(themecolor);
        // Status and navigation bar colors can only be set from API 21 on; older devices get only
        // the toolbar and button tint.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(themecolor);
            getWindow().setStatusBarColor(themecolor);
        }
        btn_set_wall.setBackgroundColor(themecolor);
    }

    /**
     * Scales setBMP to fit inside the wall_bg drawable while keeping its aspect ratio, so setBMP
     * must already have been loaded. For an 800x600 image in a 1080x720 background, the first
     * branch gives 1080x810. Because 810 exceeds 720, it shrinks to 960x720. Integer division
     * truncates each result.
     */
    public Bitmap bitmapResize() {

        int newwidth, newheight;
        Bitmap resizedBitmap;
        Bitmap btm_bg;
        btm_bg = BitmapFactory.decodeResource(getResources(), R.drawable.wall_bg);

        int layoutwidth = btm_bg.getWidth();
        int layoutheight = btm_bg.getHeight();
        int imagewidth = setBMP.getWidth();
        int imageheight = setBMP.getHeight();
        Log.e("imgwidth", "" + imagewidth);
        Log.e("imgheight", "" + imageheight);

        // Fit the image inside the background bounds while keeping its aspect ratio
        if (imagewidth >= imageheight) {
            newwidth = layoutwidth;
            newheight = (newwidth * imageheight) / imagewidth;
            if (newheight > layoutheight) {
                newwidth = (newwidth * layoutheight) / newheight;
                newheight = layoutheight;
            }
        } else {
            // The portrait case mirrors the landscape one: it fits the height first and then
            // shrinks both sides if the width overflows.
            newheight = layoutheight;
            newwidth = (newheight * imagewidth) / imageheight;
            if (newwidth > layoutwidth) {
                newheight = (newheight * layoutwidth) / newwidth;
                newwidth = layoutwidth;
            }
        }

        Log.e("newwidth", "" + newwidth);
        Log.e("newheight", "" + newheight);
        resizedBitmap = Bitmap.createScaledBitmap(setBMP, newwidth, newheight, true);
        return resizedBitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Acquired on every resume and released on pause, so the screen stays on while this
        // screen is visible.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }
}
