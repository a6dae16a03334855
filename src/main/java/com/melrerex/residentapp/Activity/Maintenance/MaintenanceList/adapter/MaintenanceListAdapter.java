/*
 * Binds maintenance request items into rows inside a load-more list base class. That base class
 * supplies the items list, and this class supplies the row layout and holder. Each row shows
 * title, creation text and address, and shows a case number only when the item's min count is
 * non-zero. A tap on a row's card goes to the holder's callback, which the bind step sets. The
 * callback passes the listing's id to the optional item click listener.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.listing.Listing;
import app.resident.core.ui.adapter.LoadMoreAdapter;

import com.melrerex.landmark.R;

public class MaintenanceListAdapter extends LoadMoreAdapter<Listing> {

  /**
   * Receives the id of the tapped listing, not its position.
   */
  public interface OnItemClickListener {
    void onItemClick(int requestId);
  }

  /**
   * Set by onBindViewHolder on each holder, so the holder does not need to know the item or the
   * outer listener.
   */
  interface OnClickCallback {
    void onClicked();
  }

  /**
   * Optional. While it is null, taps on rows do nothing.
   */
  private MaintenanceListAdapter.OnItemClickListener onItemClickListener;

  @Override public int getLayoutId() {
    return R.layout.r_maintenance_list_item_a_maintenance_list;
  }

  @Override public RecyclerView.ViewHolder newViewHolder(View itemView) {
    return new ItemViewHolder(itemView);
  }

  public void setItemClickListener(MaintenanceListAdapter.OnItemClickListener onItemClickListener){
    this.onItemClickListener = onItemClickListener;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    // Other holder types from the load-more base, such as a loading row, are left for the base to
    // handle.
    if (viewHolder instanceof ItemViewHolder){

      ItemViewHolder holder = (ItemViewHolder) viewHolder;

      holder.titleView.setText(items.get(i).getTitle());
      holder.dateView.setText(items.get(i).getCreatedText());
      holder.subTitleView.setText(items.get(i).getAddress());

      // getMinCount must not be null, since it is unboxed here. Example: min count 1 and max count
      // 42 shows "#42" with its label; min count 0 hides both. INVISIBLE keeps their space, so the
      // row layout does not shift.
      if (items.get(i).getMinCount().intValue() != 0){
        holder.caseNoView.setVisibility(View.VISIBLE);
        holder.caseLabelView.setVisibility(View.VISIBLE);
        holder.caseNoView.setText("#" + items.get(i).getMaxCount());
      }else{
        holder.caseNoView.setVisibility(View.INVISIBLE);
        holder.caseLabelView.setVisibility(View.INVISIBLE);
      }

      // The lambda captures position i at bind time and reads items.get(i) only when tapped. If
      // the list changes before the row is rebound, it reads whatever item is now at that index.
      holder.setOnClickCallback(() -> {
        final Listing listing = items.get(i);
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(listing.getId());
        }
      });
    }
  }

  /**
   * Each holder routes taps on its card to whichever callback the last bind set. Before any bind,
   * a tap does nothing.
   */
  public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    TextView titleView, subTitleView, dateView, caseLabelView, caseNoView;
    OnClickCallback clickCallback;
    public void setOnClickCallback(OnClickCallback callback){
      this.clickCallback = callback;
    }

    @Override public void onClick(View v) {
      if (clickCallback != null)
        clickCallback.onClicked();
    }

    public ItemViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.lblTitle);
      subTitleView = itemView.findViewById(R.id.lblSubTitle);
      dateView = itemView.findViewById(R.id.lblDate);
      caseLabelView = itemView.findViewById(R.id.lblCase);
      caseNoView = itemView.findViewById(R.id.valueCaseNo);
      View cardView = itemView.findViewById(R.id.cardView);
      cardView.setOnClickListener(this);
    }
  }
}
