/*
 * Shows StaffMember entries by name as a single-choice list. Tapping a row's background stores
 * that row's position and rebinds every row, so the check icon appears only on the chosen row.
 * getSelectedCategory returns the chosen entry, or null before any tap. The list passed in is kept
 * by reference, not copied, so a later change to it shifts which entry the stored position points
 * to.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;

import app.model.StaffMember;

import java.util.List;

public class AmenityCategoryAdapter extends RecyclerView.Adapter<AmenityCategoryAdapter.CategoryViewHolder> {

    private List<StaffMember> categories;
    /**
     * Null means nothing has been tapped yet.
     */
    private Integer selectedPosition;

    public AmenityCategoryAdapter(List<StaffMember> categories) {
        this.categories = categories;
    }

    public StaffMember getSelectedCategory() {
        if (selectedPosition == null) {
            return null;
        }
        return categories.get(selectedPosition);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // Checking null first avoids a NullPointerException when the Integer is unboxed for the
        // comparison with position.
        holder.checkIcon.setVisibility(selectedPosition != null
                && selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        // The position is captured at bind time. notifyDataSetChanged rebinds all rows, so the
        // icon on the previously chosen row is hidden again.
        holder.setClickCallback(() -> {
            selectedPosition = position;
            notifyDataSetChanged();
        });
        holder.titleView.setText(categories.get(position).getName());
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_a_new_amenity_step_1_amenity_category_list, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView titleView;
        View background;
        ImageView checkIcon;

        CategoryClickListener clickCallback;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            // This layout uses the id txtEmail for the name label.
            titleView = itemView.findViewById(R.id.txtEmail);
            background = itemView.findViewById(R.id.background);
            checkIcon = itemView.findViewById(R.id.icCheck);

            // Only the background view reacts to taps, not the whole item view.
            background.setOnClickListener(this);
        }

        public void setClickCallback(CategoryClickListener categoryClickListener) {
            this.clickCallback = categoryClickListener;
        }

        @Override
        public void onClick(View view) {
            if (clickCallback != null) {
                clickCallback.onSelected();
            }
        }

    }

    /**
     * Called by a view holder's click to report that its row was chosen.
     */
    public interface CategoryClickListener {
        void onSelected();
    }

}
