/*
 * Shows a list of colour ints as swatch cards in a RecyclerView. Each swatch is tinted with its
 * colour and shows a check mark when it equals the theme colour stored by MS_ThemeColors. Tapping
 * a swatch stores that colour and its index as the new theme and shows the check on that card.
 */
package com.valmetia.hotteenoutfitsideas;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MS_ColorAdapter extends RecyclerView.Adapter<MS_ColorAdapter.MyViewHolder> {
	Context context;
	List<Integer> color_list = new ArrayList<Integer>();

	public MS_ColorAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.color_list = list;
	}

	@Override
	public int getItemCount() {
		return color_list.size();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		holder.img_color.setColorFilter(color_list.get(position));
		int themeColor = MS_ThemeColors.getThemeColor(context);
		// The Integer from the list is unboxed, so this compares colour values, not object
		// identity.
		if (themeColor == color_list.get(position)) {
			holder.img_check.setVisibility(View.VISIBLE);
		} else {
			holder.img_check.setVisibility(View.GONE);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the tapped card's check is shown here; other cards change their check only
				// when they are bound again.
				MS_ThemeColors.setNewThemeColor(context,
						color_list.get(position), position);
				holder.img_check.setVisibility(View.VISIBLE);


			}
		});
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ms_card_color, parent, false);
		MyViewHolder myviewholder = new MyViewHolder(v);
		return myviewholder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView img_color, img_check;

		public MyViewHolder(View itemView) {
			super(itemView);
			img_color = (ImageView) itemView.findViewById(R.id.img_color);
			img_check = (ImageView) itemView.findViewById(R.id.img_check);
		}
	}

}
