/*
 * Shows one favourite image from the app's assets and lets the user step through the favourites,
 * save it to external storage, share it, open it in the wallpaper screen, or toggle its favourite
 * state. The shown image is tracked by position, an index into the static
 * MS_Favourites.fav_img_path list, and by filepath, the asset path that every action reads. The
 * prev and next handlers keep those two in step. getFavouriteList redraws the favourite icon by
 * reloading all records from MS_DATABASE and checking whether filepath is among them. The cache
 * directory is deleted on creation and again when the user leaves through either back control.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MS_Fav_Images extends AppCompatActivity {
    FloatingActionButton fab, fab_share, fab_save, fab_fav,fab_wallpaper,btn_next,btn_prev;
    /**
     * Whether the four action buttons are showing; it starts closed and animateFAB flips it on
     * each press of fab.
     */
    Boolean isFabOpen = false;
    Animation fab_open, fab_close, rotate_forward, rotate_backward;
    ImageView img_back,img_view;
    String assetPath;
    Toolbar toolbar;
    int themecolor;

    PowerManager.WakeLock wl;
    /**
     * Last file written by saveImage, which also hands it to the media scanner broadcast.
     */
    File filename;
    Bundle bundle;
    /**
     * Asset-relative path of the image being acted on; share, save, wallpaper and favourite all
     * read it.
     */
    String filepath;
    MS_DATABASE obj_db;
    /**
     * Snapshot of every favourite path in the database, replaced before each favourite check.
     */
    ArrayList<String> fav_lst = new ArrayList<String>();
    /**
     * Index into MS_Favourites.fav_img_path; it comes from the "position" extra, and stays 0 when
     * there are no extras.
     */
    int position = 0;
    /**
     * Bitmap decoded from the asset by the save handler and passed to saveImage.
     */
    Bitmap bmp_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_view_image);

        themecolor = MS_ThemeColors.getThemeColor(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_view = (ImageView) findViewById(R.id.img_view);
        btn_prev = (FloatingActionButton) findViewById(R.id.btn_prev);
        btn_next = (FloatingActionButton) findViewById(R.id.btn_next);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab_share = (FloatingActionButton) findViewById(R.id.fab_share);
        fab_wallpaper = (FloatingActionButton) findViewById(R.id.fab_wallpaper);
        fab_fav = (FloatingActionButton) findViewById(R.id.fab_fav);
        fab_save = (FloatingActionButton) findViewById(R.id.fab_save);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is acquired in onResume and released in onPause.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "DoNjfdhotDimScreen");

        btn_next.setVisibility(View.VISIBLE);
        btn_prev.setVisibility(View.VISIBLE);
        changeThemeColor(themecolor);
        // getBundle must run before getFavouriteList, because the favourite icon is chosen by
        // comparing against the filepath that getBundle sets.
        getBundle();
        loadAnimation();
        getFavouriteList();

        // If list() returns null, the resulting exception is caught and the deletion is skipped.
        try {
            File f = getApplicationContext().getCacheDir();
            Log.e("list",""+f.list().length);
            if (f.exists()){
            // Deletes the cache directory together with the files it holds.
            boolean v = deleteDir(f);
                Log.e("v","v"+v);
            }
        }
        catch (Exception e){

        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while a later entry exists; with 5 favourites and position 4, 4 <
                // 4 fails and the click does nothing.
                if (position < MS_Favourites.fav_img_path.size()-1){
                    position = position + 1;
                    // filepath and MS_Util.filepath must follow position, since save, share,
                    // wallpaper and favourite all act on filepath rather than on what the view
                    // shows.
                    filepath = MS_Favourites.fav_img_path.get(position);
                    MS_Util.filepath = filepath;
                    // Re-reads the database so the favourite icon matches the newly shown image.
                    getFavouriteList();
                    String s =  "file:///android_asset/" + MS_Favourites.fav_img_path.get(position);
                    // Disk caching is off, so each step decodes the asset again.
                    Glide.with(MS_Fav_Images.this).load(Uri.parse(s)).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(img_view);
                }

            }
        });

        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0, so prev on the first image does nothing.
                if (position > 0){
                position = position - 1;
                filepath = MS_Favourites.fav_img_path.get(position);
                MS_Util.filepath = filepath;
                getFavouriteList();
                String s =  "file:///android_asset/" + MS_Favourites.fav_img_path.get(position);
                  Glide.with(MS_Fav_Images.this).load(Uri.parse(s)).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(img_view);
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the cache directory, including any copies made for sharing, before
                // returning to the list.
                trimCache(getApplicationContext())	;

                Intent i_back = new Intent(MS_Fav_Images.this,MS_Favourites.class);
                startActivity(i_back);
                finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateFAB();
            }
        });

        // Decodes the asset at filepath rather than reusing what the view shows, then writes it
        // through saveImage; a failure to open the asset is only printed.
        fab_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab_save.setVisibility(View.VISIBLE);

                try {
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
            public void onClick(View v) {
                fab_wallpaper.setVisibility(View.VISIBLE);
                // The wallpaper screen receives the asset path under the "path" extra, not a
                // bitmap.
                Intent i_wallpaper = new Intent(MS_Fav_Images.this,MS_Wallpaper.class);
                i_wallpaper.putExtra("path",filepath);
                startActivity(i_wallpaper);
            }
        });
        fab_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fab_fav.setVisibility(View.VISIBLE);
                fav_lst.clear();
                // Reloading all records makes the check reflect changes made on other screens. A
                // present path is deleted and shown as unfav, and an absent one is inserted and
                // shown as fav.
                fav_lst = obj_db.getAllRecords();
                if (fav_lst.contains(filepath))
                {

                    obj_db.deleteRecord(filepath);
                    Bitmap fav = BitmapFactory.decodeResource(getResources(), R.drawable.unfav);
                    fab_fav.setImageBitmap(fav);
                }
                else{
                    obj_db.insertRecord(filepath);
                    Bitmap fav = BitmapFactory.decodeResource(getResources(), R.drawable.fav);
                    fab_fav.setImageBitmap(fav);
                }
            }
        });


        // Copies the asset into a .jpg in the cache directory and makes it readable. It then sends
        // it as a file Uri through a chooser. Any exception is dropped silently. The copy stays
        // until trimCache or the next onCreate deletes the cache directory.
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab_share.setVisibility(View.VISIBLE);

                try {
                    // The name comes from System.currentTimeMillis(), so shares made in different
                    // milliseconds get separate files.
                    File outputFile = new File(getApplicationContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
                    // Two streams are opened on outputFile: the bytes go through fos, and both are
                    // closed.
                    FileOutputStream outPutStream = new FileOutputStream(outputFile);
                    InputStream is = getAssets().open(filepath);
                    BufferedInputStream bis = new BufferedInputStream(is);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int current = 0;
                    // Reads one byte at a time until read() returns -1 at end of stream.
                    while ((current = bis.read()) != -1) {
                        baos.write(current);
                    }
                    bis.close();

                    FileOutputStream fos = new FileOutputStream(outputFile);

                    fos.write(baos.toByteArray());
                    fos.close();
                    outPutStream.flush();
                    outPutStream.close();
                    // Passing false as ownerOnly grants read access to all users, so the receiving
                    // app can open the file path.
                    outputFile.setReadable(true, false);

                    Log.e("path", outputFile.getAbsolutePath());
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
                    share.setType("image/*");
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.share_using)));

                }
                catch (Exception exception){

                }

            }
        });
    }

    /**
     * Builds a new MS_DATABASE helper on each call and stores it in obj_db, which the favourite
     * handler later uses. onCreate therefore calls this before that handler can run. The fav icon
     * is shown when filepath is among the records, and unfav otherwise.
     */
    private void getFavouriteList() {
        obj_db = new MS_DATABASE(this, MS_DATABASE.DB_NAME, null, MS_DATABASE.DATABASE_VERSION);
        fav_lst = obj_db.getAllRecords();
        if (fav_lst.contains(filepath)) {
            Bitmap fav = BitmapFactory.decodeResource(getResources(), R.drawable.fav);
            fab_fav.setImageBitmap(fav);
        } else {
            Bitmap fav = BitmapFactory.decodeResource(getResources(), R.drawable.unfav);
            fab_fav.setImageBitmap(fav);
        }
    }

    /**
     * Inserts the bitmap into the shared MediaStore image collection under the title "Title" and
     * returns the parsed Uri string that the insert gives back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        Log.e("path",Uri.parse(path).toString());
        return Uri.parse(path);
    }

    /**
     * Must run before animateFAB, which starts these four animations.
     */
    private void loadAnimation() {
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
    }
    /**
     * With extras, filepath and position come from "img_path" and "position" and are copied into
     * MS_Util.filepath. Without extras, filepath is read back from MS_Util.filepath, so the last
     * viewed image is shown with position left at 0. getInt returns 0 if the key is absent.
     */
    private void getBundle() {
        bundle = getIntent().getExtras();

        try {
            if (bundle != null) {
                filepath = bundle.getString("img_path");
                MS_Util.filepath = filepath;
                position = bundle.getInt("position");
                // Any exception here is swallowed.
                assetPath = "file:///android_asset/" + filepath;
                Glide.with(this).load(Uri.parse(assetPath)).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(img_view);
            }
            else {
                filepath = MS_Util.filepath;
                assetPath = "file:///android_asset/" + filepath;
                Glide.with(this).load(Uri.parse(assetPath)).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(img_view);
            }
        }
        catch (Exception e){

        }
    }
    /**
     * Tints the toolbar and all seven floating buttons. Status and navigation bar colours are set
     * only on Lollipop (API 21) and above, where those Window setters exist.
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
            Window window = getWindow();
            window.setNavigationBarColor(themecolor);
            window.setStatusBarColor(themecolor);
        }
    }
    /**
     * Writes the bitmap as a quality-90 JPEG named Photo-<millis>.jpg into a directory under
     * external storage named by MS_MainActivity.DIRECTORY_NAME. It then shows a toast with the
     * directory and asks the media scanner to index the file. The broadcast sits outside the try,
     * so it is sent even when the write threw.
     */
    protected void saveImage(Bitmap bitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File newDir = new File(root + MS_MainActivity.DIRECTORY_NAME);
        newDir.mkdirs();

        String fotoname = "Photo-" + System.currentTimeMillis() + ".jpg";
        filename = new File(newDir, fotoname);

        // A name already used within the same millisecond is replaced rather than appended to.
        if (filename.exists())
            {
                filename.delete();
            }

        try {
            FileOutputStream out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_succ)+newDir, Toast.LENGTH_SHORT).show();

        }
        catch (Exception e)
        {

        }

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(filename)));
    }
    /**
     * Opening hides prev and next (GONE), turns fab 45 degrees, plays fab_open on the four actions
     * and makes them clickable; closing reverses each step. Below Honeycomb (API 11)
     * View.setRotation does not exist, so a 100 ms RotateAnimation with fillAfter holds the turned
     * pose instead.
     */
    public void animateFAB() {

        if (isFabOpen) {
            btn_prev.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                Log.e("sdk", ""+android.os.Build.VERSION.SDK_INT);
                RotateAnimation animation = new RotateAnimation(45.0f, 0.0f);
                animation.setDuration(100);
                animation.setFillAfter(true);
                fab.startAnimation(animation);

            } else {
                Log.e("sdk1", ""+android.os.Build.VERSION.SDK_INT);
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
        } else {

            btn_prev.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                Log.e("sdk2", ""+android.os.Build.VERSION.SDK_INT);
                RotateAnimation animation = new RotateAnimation(0.0f, 45.0f);
                animation.setDuration(100);
                animation.setFillAfter(true);
                fab.startAnimation(animation);
            } else {
                Log.e("sdk3", ""+android.os.Build.VERSION.SDK_INT);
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

        }
    }
    /**
     * Deletes the app cache directory through deleteDir; the result is only logged and any
     * exception is ignored.
     */
    public static void trimCache(Context context)
    {
        try
        {
            File dir = context.getCacheDir();
            if(dir!= null && dir.isDirectory())
            {
                boolean delte = deleteDir(dir);
                Log.e("delte",""+delte);
            }
        }
        catch(Exception e)
        {
        }
    }
    /**
     * Deletes depth-first and returns false at the first child that fails, leaving the rest in
     * place. For example, with cache/a.jpg and cache/sub/b.jpg, it deletes a.jpg, then b.jpg, then
     * sub, then cache. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir)
    {
        if (dir!= null && dir.isDirectory())
        {
            String[] children = dir.list();
            Log.e("childen",""+children.length);
            Log.e("dir",""+dir.toString());

            for (int i = 0; i < children.length; i++)
            {
                Log.e("file",""+children[i]);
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

        super.onBackPressed();

        trimCache(getApplicationContext())	;

        Intent i_back = new Intent(MS_Fav_Images.this,MS_Favourites.class);
        // CLEAR_TOP finishes any activities above an existing MS_Favourites in the task, so
        // returning does not stack a second list screen on top.
        i_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i_back);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired with no timeout; onPause releases it.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the acquire in onResume, so the screen is no longer held on once this activity
        // leaves the foreground.
        wl.release();
    }


}
