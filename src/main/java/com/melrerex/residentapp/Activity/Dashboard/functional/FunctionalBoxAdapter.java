/*
 * Presents the entries of a DashboardMenu, built from the given context, as tiles in a
 * RecyclerView, each showing the item's icon and title. Each tile is sized to a third of the
 * parent's measured width and height. A tap forwards the tapped item's id to the ItemClickListener
 * supplied at construction.
 */
package com.melrerex.residentapp.Activity.Dashboard.functional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;

import app.ui.dashboard.DashboardMenu;

public class FunctionalBoxAdapter extends RecyclerView.Adapter<FunctionalBoxAdapter.FunctionalBoxViewHolder> {
	private final DashboardMenu menu;
	private final FunctionalBoxAdapter.ItemClickListener listener;
	
	public FunctionalBoxAdapter(Context context,
                                FunctionalBoxAdapter.ItemClickListener listener) {
		this.menu = new DashboardMenu(context);
		this.listener = listener;
	}
	
	@Override
	public void onBindViewHolder(FunctionalBoxAdapter.FunctionalBoxViewHolder holder, int position) {
		DashboardMenu.MenuItem item = menu.getItem(position);
		// Positions the menu cannot resolve are left unbound, so a recycled view keeps its
		// previous content.
		if(item == null)
			return;
		
		holder.icon.setImageDrawable(item.getIcon());
		holder.title.setText(item.getTitle());
	}
	
	@Override
	public FunctionalBoxAdapter.FunctionalBoxViewHolder onCreateViewHolder(ViewGroup parent,
                                                                           int viewType) {
		
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.r_a_dashboard_functional_box_item, parent, false);
		
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// A third of each measured dimension fits three tiles per row and column; a 900 by 1200
		// parent gives 300 by 400 tiles. The parent must already be measured, or both sizes come
		// out zero.
		lp.height = parent.getMeasuredHeight() / 3;
		lp.width = parent.getMeasuredWidth() / 3;
		
		v.setLayoutParams(lp);
		
		return new FunctionalBoxViewHolder(v);
	}
	
	@Override
	public int getItemCount() {
		return menu.getItemCount();
	}
	
	class FunctionalBoxViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView title;
		
		FunctionalBoxViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.iconFunctional);
			title = itemView.findViewById(R.id.tvTitle);
			
			itemView.setOnClickListener(v -> {
				// The position is read at click time rather than bind time. A null item sends no
				// callback.
				DashboardMenu.MenuItem item = FunctionalBoxAdapter.this.menu.getItem(getAdapterPosition());
				if (item != null)
					FunctionalBoxAdapter.this.listener.onItemClick(item.getId());
			});
		}
	}
	
	public interface ItemClickListener {
		void onItemClick(int id);
	}
}
