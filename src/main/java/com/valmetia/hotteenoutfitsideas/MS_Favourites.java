/*
 * Lists every favourite image path from MS_DATABASE in a two-column grid inside the frame that
 * MS_MainActivity supplies, and removes entries when the adapter asks. The path list is a static
 * field, so MS_Fav_Images can read it by index when stepping through favourites. A full wake lock
 * is held while the screen is in the foreground.
 */
package com.valmetia.hotteenoutfitsideas;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.ArrayList;

public class MS_Favourites extends MS_MainActivity {

    RecyclerView rcv_fav;
    MS_Favourite_Adapter adapter;
    String[] img_arr;
    PowerManager.WakeLock wl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything, including the wake lock, is set up only when the parent layout supplies
        // frame.
        if (frame != null) {
            frame.removeAllViews();
            tv_toolbar_Title.setText(R.string.fav);
            getLayoutInflater().inflate(R.layout.ms_activity_favourites, frame);

            rcv_fav = (RecyclerView) findViewById(R.id.rcv_fav);
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                    "DoNjfdhotDimScreen");
            obj_db = new MS_DATABASE(this, MS_DATABASE.DB_NAME, null, MS_DATABASE.DATABASE_VERSION);
            // Replaces the static list with fresh records; the adapter and MS_Fav_Images both
            // index into this same list.
            fav_img_path = obj_db.getAllRecords();
            Log.e("fav",""+fav_img_path.size());
            adapter = new MS_Favourite_Adapter(MS_Favourites.this, fav_img_path);
            manager = new GridLayoutManager(MS_Favourites.this, 2);

            rcv_fav.setAdapter(adapter);
            rcv_fav.setLayoutManager(manager);
        }

    }

    /**
     * Deletes the database record first, using the path at position, then removes it from the
     * shared list. For example, with [a, b, c] and position 1, record b is deleted and the list
     * becomes [a, c].
     */
    public void deleteFromFav(int position) {

        obj_db.deleteRecord(fav_img_path.get(position));
        fav_img_path.remove(position);
        adapter.notifyDataSetChanged();
        adapter.notifyItemRemoved(position);
    }

    public static ArrayList<String> fav_img_path = new ArrayList<String>();

    MS_DATABASE obj_db;

    GridLayoutManager manager;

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
