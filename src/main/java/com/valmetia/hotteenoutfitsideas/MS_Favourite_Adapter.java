/*
 * Binds the favourites list to a RecyclerView grid. Each cell loads its image from the app's
 * assets, shows a pressed favourite icon, and is sized as a square half the screen width. Tapping
 * the icon passes the position to the hosting MS_Favourites activity for deletion. Tapping the
 * image opens MS_Fav_Images with that position and path. img_arr holds the very list the caller
 * passes in, so removals the activity makes on that list are seen here.
 */
package com.valmetia.hotteenoutfitsideas;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;

public class MS_Favourite_Adapter extends RecyclerView.Adapter<MS_Favourite_Adapter.MyViewHolder> {

    Context context;
    /**
     * Path of the most recently bound or clicked item; every cell shares this one field, so each
     * handler re-reads its own entry from img_arr.
     */
    String fav_img_path;
    ArrayList<String> img_arr = new ArrayList<String>();
    MS_DATABASE obj_db;
    String assetPath = "file:///android_asset/";
    /**
     * Screen size in pixels, read once when the adapter is built.
     */
    int screenheight,screenwidth;
    DisplayMetrics metrics;
    int pos;
    public MS_Favourite_Adapter(Context a_context, ArrayList<String> fav_img_path) {
        this.context = a_context;
        this.img_arr = fav_img_path;

        obj_db = new MS_DATABASE(context, MS_DATABASE.DB_NAME, null, MS_DATABASE.DATABASE_VERSION);
        metrics = a_context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    @Override
    public int getItemCount() {
        return img_arr.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Loaded with the disk cache off, straight from the asset URL.
        fav_img_path = img_arr.get(position);
        Glide.with(context).load(Uri.parse(assetPath+fav_img_path)).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.img_favourite);
        holder.img_fav.setImageResource(R.drawable.fav_press);

        // The context is cast to MS_Favourites, so this adapter must be created by that activity.
        // position is captured at bind time, so notifyDataSetChanged in deleteFromFav rebinds the
        // cells with their new indexes.
        holder.img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fav_img_path = img_arr.get(position);

                holder.img_fav.setImageResource(R.drawable.fav_unpress);
                ((MS_Favourites) context).deleteFromFav(position);


            }
        });

        holder.img_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fav_img_path = img_arr.get(position);
                Intent i_view_image = new Intent(context,MS_Fav_Images.class);
                // MS_Fav_Images uses this index to step through MS_Favourites.fav_img_path.
                i_view_image.putExtra("position",position);
                i_view_image.putExtra("img_path",fav_img_path);
                context.startActivity(i_view_image);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ms_card_selected_cat, parent, false);

        MyViewHolder myviewholder = new MyViewHolder(v);
        return myviewholder;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_favourite,img_fav;
        RelativeLayout mainRelative;

        TextView tv_views;

        public MyViewHolder(View itemView) {
            super(itemView);

            mainRelative = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            img_favourite = (ImageView) itemView.findViewById(R.id.img_selected_cat);
            img_fav = (ImageView) itemView.findViewById(R.id.img_favourite);

            // Width and height are both half the screen width, so a 1080 px wide screen gives 540
            // x 540 cells, two per row in the grid.
            ViewGroup.LayoutParams v = mainRelative.getLayoutParams();
            v.width = screenwidth / 2;
            v.height = screenwidth / 2;
            mainRelative.setLayoutParams(v);
            BitmapFactory.decodeResource(context.getResources(), R.drawable.latest_bg);

        }
    }
}
