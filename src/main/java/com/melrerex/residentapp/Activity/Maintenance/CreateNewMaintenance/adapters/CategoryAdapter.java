/*
 * Lists maintenance categories as selectable rows with one checked row, and lets each row expand
 * to show its HTML description and the files attached to that category. Binding sorts the
 * categories by name, marks the selected row and resets the row to its closed state. It then wires
 * two listeners: a tap on the background records the row's position as the selection, and a tap on
 * the description button toggles the expanded parts. When the button opens a row, attachments are
 * fetched through MaintenanceRequestService for the first Branch and shown with
 * UrlAttachmentAdapter. The selection is kept as a position plus the holder last shown checked,
 * and getSelectedItem reads that position back from the list.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.adapters;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.MaintenanceRequestService;

import app.model.listing.ListingItem;
import app.model.listing.ListingItemList;
import app.realm.Branch;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Holder whose check icon is currently shown, so that a new tap can hide it directly without
     * rebinding the list.
     */
    private CategoryViewHolder selectedHolder;
    /**
     * An Integer rather than an int so that "nothing chosen" (null) is distinct from position 0;
     * it stays null until the first row is bound or tapped.
     */
    private Integer selectedPosition;

    private final ListingItemList categories;

    public CategoryAdapter(ListingItemList categories) {
        this.categories = categories;
    }

    /**
     * Resolves the stored position against the list as it stands now, which is in name order once
     * any row has been bound.
     */
    public ListingItem getSelectedItem() {
        return this.selectedPosition != null ? this.categories.get(this.selectedPosition) : null;
    }

    private final MaintenanceRequestService attachmentLoader = new MaintenanceRequestService();

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Sorts in place on every bind, before indexing, so the bound positions, the stored
        // selection and getSelectedItem all refer to name order.
        this.categories.sortByName();
        final ListingItem category = this.categories.get(position);
        if (category != null) {
            holder.nameView.setText(category.getName());
            // The holder keeps its position so that its own click handler can report it, and it
            // keeps the rank as the id used to fetch the category's attachments.
            holder.position = position;
            holder.itemId = category.getRank();
            holder.content = category.getDescription();

            // The first category is checked by default, while nothing is chosen
            if (position == 0 && selectedPosition == null) {
                selectedPosition=0;
            }
            // Integer.valueOf(...).equals compares by value and is false while selectedPosition is
            // null, so no row shows the check in that state.
            if (Integer.valueOf(position).equals(selectedPosition)) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                selectedHolder = holder;
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int selected) {
                   // Only the old holder's icon and the new holder's icon change here; every other
                   // row keeps what its last bind set until it is bound again.
                   selectedPosition = selected;
                    if (selectedHolder != null) {
                        selectedHolder.checkIcon.setVisibility(View.GONE);
                    }
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    selectedHolder = holder;
                }
            });
            // A reused holder starts closed, with no files of the row it showed before.
            holder.descriptionView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.GONE);
            holder.descriptionIcon.setVisibility(View.GONE);
            holder.filesList.setVisibility(View.GONE);
            holder.filesList.setAdapter(null);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.arrowUpIcon.setVisibility(View.GONE);
            // A description counts as absent when it is empty or the literal text "null", and then
            // the expand button is hidden. For example, a category whose description is "null"
            // shows no button.
            if (!holder.content.equals("null") && !holder.content.equals("")) {
                holder.showDescriptionButton.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(category.getName());
                // FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older devices fall back
                // to the single-argument fromHtml.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    holder.contentView.setText(Html.fromHtml(category.getDescription(),Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.contentView.setText(Html.fromHtml(category.getDescription()));
                }
                holder.showDescriptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both arrows flip on every tap, so exactly one of them shows at a time;
                        // this holds because the reset above always starts them opposite.
                        holder.arrowIcon.setVisibility(holder.arrowIcon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        holder.arrowUpIcon.setVisibility(holder.arrowUpIcon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        // The description label's visibility stands for whether the row is open,
                        // and the other expanded parts follow it.
                        if (holder.descriptionView.getVisibility() != View.VISIBLE) {
                            holder.descriptionView.setVisibility(View.VISIBLE);
                            holder.contentView.setVisibility(View.VISIBLE);
                            holder.descriptionIcon.setVisibility(View.VISIBLE);
                            holder.filesList.setVisibility(View.VISIBLE);
                            // Attachments are requested every time the row opens, using the first
                            // stored Branch's id and the category rank as text; the success
                            // callback fills the list and the error callback shows a toast.
                            Branch branch = Branch.findFirst();
                            attachmentLoader.fetchAttachments(holder.nameView.getContext(), branch.getIdValue(), String.valueOf(holder.itemId),
                                    attachments -> {
                                        // An empty result leaves the list with no adapter, so
                                        // nothing appears under the description.
                                        if (attachments.size() > 0) {
                                            UrlAttachmentAdapter adapter = new UrlAttachmentAdapter(attachments);
                                            holder.filesList.setAdapter(adapter);
                                            holder.filesList.setLayoutManager(new LinearLayoutManager(holder.filesList.getContext()));
                                        }

                                    }, error -> {
                                        Toast.makeText(holder.nameView.getContext(), "Can't get the file attachment!", Toast.LENGTH_SHORT).show();
                                    });
                        } else {
                            holder.descriptionView.setVisibility(View.GONE);
                            holder.contentView.setVisibility(View.GONE);
                            holder.descriptionIcon.setVisibility(View.GONE);
                            holder.filesList.setVisibility(View.GONE);
                        }

                    }
                });
            } else {
                holder.showDescriptionButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_a_new_maintenance_step_2_category_cell, parent, false);

        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView descriptionView;
        TextView contentView;
        ImageView arrowIcon;
        ImageView arrowUpIcon;
        ConstraintLayout showDescriptionButton;
        RecyclerView filesList;
        ImageView descriptionIcon;
        int position;
        int itemId;
        String content;
        View backgroundView;
        ImageView checkIcon;
        ItemClickListener clickListener;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtEmail);
            descriptionView = (TextView) itemView.findViewById(R.id.txtDescription);
            filesList = (RecyclerView) itemView.findViewById(R.id.listFile);
            contentView = (TextView) itemView.findViewById(R.id.txtContent);
            showDescriptionButton  = (ConstraintLayout) itemView.findViewById(R.id.btnShowDes);
            backgroundView = (View) itemView.findViewById(R.id.background);
            checkIcon = (ImageView) itemView.findViewById(R.id.icCheck);
            arrowIcon = (ImageView) itemView.findViewById(R.id.icArrow);
            arrowUpIcon = (ImageView) itemView.findViewById(R.id.icArrowUp);
            descriptionIcon = (ImageView) itemView.findViewById(R.id.icDes);
            // INVISIBLE keeps the icon's space in the layout, so checked and unchecked rows line
            // up the same way.
            checkIcon.setVisibility(View.INVISIBLE);
            // Only the background view reports taps as selections; onClick below forwards the
            // position stored at bind time.
            backgroundView.setOnClickListener(this);
            // Content of these views is clipped to each view's outline shape.
            backgroundView.setClipToOutline(true);
            View innerContent = itemView.findViewById(R.id.innerContent);
            innerContent.setClipToOutline(true);


                }

        public void setItemClickListener(ItemClickListener itemClickListener) {

            this.clickListener = itemClickListener;

        }
        @Override
        public void onClick(View v) {

            // Before the first bind no listener is set, so taps made then are ignored.
            if (this.clickListener!=null){

                this.clickListener.onItemClick(this.position);
            }

        }


    }
    interface ItemClickListener {

        void onItemClick(int position);

    }
}
