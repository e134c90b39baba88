/*
 * Shows every image in the "Latest" asset folder as a square grid cell with a favourite toggle. On
 * each bind it loads the asset through Glide and re-reads the whole favourites list from
 * MS_DATABASE to pick the heart icon. Tapping the heart inserts or deletes that path and then
 * rebinds every row. Tapping the picture opens MS_Cat_View_Image with the path and position. The
 * fields img_path and all_FAV_path are shared by all rows and rewritten on each bind and click.
 */
package com.valmetia.hotteenoutfitsideas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.InputStream;
import java.util.ArrayList;

public class MS_LatestAdapter extends RecyclerView.Adapter<MS_LatestAdapter.MyViewHolder> {

    DisplayMetrics metrics;
    /**
     * Screen size in pixels, read once in the constructor; only the width is used, to size each
     * cell.
     */
    int screenheight, screenwidth;

    String asset_path = "file:///android_asset/";
    /**
     * Bare file names inside the Latest asset folder; its length is the item count.
     */
    String[] img_arr;
    String img_path;

    Context context;

    Bitmap bmp;
    InputStream is;

    MS_DATABASE obj_db;
    /**
     * Favourites from the most recent bind; the click handlers test membership against this list,
     * not the database.
     */
    ArrayList<String> all_FAV_path = new ArrayList<>();

    /**
     * Set to 1 when the tapped picture was a favourite, otherwise 0.
     */
    int status = 0;

    public MS_LatestAdapter(Context context, String[] img_arr) {
        this.context = context;
        this.img_arr = img_arr;
        obj_db = new MS_DATABASE(context, MS_DATABASE.DB_NAME, null, MS_DATABASE.DATABASE_VERSION);

        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

    }

    @Override
    public int getItemCount() {

        return img_arr.length;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

            img_path = "Latest/" + img_arr[position];

            // Reloaded on every bind so the icon matches the database after a heart tap triggers a
            // full rebind.
            all_FAV_path = obj_db.getAllRecords();

            if (all_FAV_path.contains(img_path)) {
                holder.img_fav.setImageResource(R.drawable.fav_press);
            } else {
                holder.img_fav.setImageResource(R.drawable.fav_unpress);
            }


        Glide.with(context).load(Uri.parse(asset_path + img_path))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.img_latest);

        holder.img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Rebuilt from this listener's captured position because the shared img_path field
                // may hold another row's path by now.
                img_path = "Latest/" + img_arr[position];

                if (all_FAV_path.contains(img_path)) {
                    holder.img_fav.setImageResource(R.drawable.fav_unpress);
                    obj_db.deleteRecord(img_path);
                    // Rebinds every visible row, which reloads all_FAV_path and redraws each heart
                    // from the database.
                    notifyDataSetChanged();
                } else {
                    holder.img_fav.setImageResource(R.drawable.fav_press);
                    obj_db.insertRecord(img_path);
                    notifyDataSetChanged();
                }
            }

        });
        holder.img_latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                img_path = "Latest/" + img_arr[position];

                if (all_FAV_path.contains(img_path)) {
                    status = 1;
                } else {
                    status = 0;
                }
                // The viewer receives the asset-relative path, e.g. "Latest/a.jpg", and this row's
                // index.
                Intent i_view_image = new Intent(context, MS_Cat_View_Image.class);
                i_view_image.putExtra("img_path", img_path);
                i_view_image.putExtra("position", position);
                context.startActivity(i_view_image);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ms_card_selected_cat, parent, false);
        MyViewHolder myviewholder = new MyViewHolder(v);
        return myviewholder;
    }

    /**
     * Inner, not static, so the constructor can read the adapter's screenwidth and context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainRelative;
        ImageView img_over, img_fav;
        ImageView img_latest;
        TextView tv_views;

        public MyViewHolder(View itemView) {
            super(itemView);

            mainRelative = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            img_over = (ImageView)itemView.findViewById(R.id.img_over);
            img_latest = (ImageView) itemView.findViewById(R.id.img_selected_cat);
            img_fav = (ImageView) itemView.findViewById(R.id.img_favourite);

            // Width and height are both half the screen width, giving square cells; for example a
            // 1080 px wide screen gives 540x540 cells, two per row in a two-column grid.
            ViewGroup.LayoutParams v = mainRelative.getLayoutParams();
            v.width = screenwidth/2;
            v.height = screenwidth/2;
            mainRelative.setLayoutParams(v);

            BitmapFactory.decodeResource(context.getResources(), R.drawable.latest_bg);
        }
    }
}
