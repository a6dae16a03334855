/*
 * Shows time-slot strings as cards and tracks which positions are selected. In single mode a tap
 * clears the set before adding, and in multi mode it only adds. A tap never removes a selection.
 * Each bind restyles the card from the set, and getSelectedItems maps the stored positions back to
 * the strings. A null list counts as zero items.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> {

    private List<String> items;
    /**
     * Positions, not strings, so tapping the same row twice adds nothing new.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();
    private boolean multiSelect = false;

    public TimeSlotAdapter(List<String> itemList, boolean multiSelect) {
        this.items = itemList;
        this.multiSelect = multiSelect;
    }

    /**
     * The result follows HashSet iteration order, which Java does not tie to list order.
     */
    public List<String> getSelectedItems() {
        List<String> selection = new ArrayList<>();
        for (int position : selectedPositions) {
            selection.add(items.get(position));
        }
        return selection;
    }

    @Override
    public void onBindViewHolder(final TimeSlotViewHolder holder, final int position) {
        // Matches getItemCount, which returns 0 for a null list.
        if (items != null) {
            holder.titleView.setText(items.get(position));
            holder.setClickCallback(() -> {
                // For example, tapping rows 2 then 5 leaves {5} in single mode and {2, 5} in multi
                // mode. Tapping 5 again changes nothing.
                if (!multiSelect) {
                    selectedPositions.clear();
                }
                selectedPositions.add(position);
                notifyDataSetChanged();
            });

            // Rows are recycled, so both styles must be set on every bind, or a reused card would
            // keep the previous row's look.
            if (selectedPositions.contains(position)) {
                holder.cardView.setBackground(holder.cardView.getResources().getDrawable(R.drawable.bg_selected_time_item));
                holder.titleView.setTextColor(holder.titleView.getResources().getColor(R.color.white));
            } else {
                holder.cardView.setBackground(holder.cardView.getResources().getDrawable(R.drawable.bg_unselected_time_item));
                holder.titleView.setTextColor(holder.titleView.getResources().getColor(R.color.text_title_dark));
            }
        }
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_a_new_amenity_stap_4_time_list_item, parent, false);
        return new TimeSlotViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Package-private, so only this adapter's holders supply and call it.
     */
    interface SelectionCallback {
        void onSelected();
    }

    public class TimeSlotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        CardView cardView;
        SelectionCallback clickCallback;

        TimeSlotViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            // This layout also uses the id txtEmail for its label.
            titleView = itemView.findViewById(R.id.txtEmail);

            // Only taps on the card trigger a selection.
            cardView.setOnClickListener(this);
        }

        public void setClickCallback(SelectionCallback clickCallback) {
            this.clickCallback = clickCallback;
        }

        @Override
        public void onClick(View view) {
            if (clickCallback != null) {
                clickCallback.onSelected();
            }
        }
    }
}
