/*
 * Shows a list of attachments as named rows, where each TextPair's first value is the display name
 * and its second is the address. Tapping a row starts DocumentsAndFormsDisplayActivity and passes
 * that address, the name and the type "web" as string extras. The adapter reads the list it was
 * given directly, so its row count follows that list's size. Each view holder is created with the
 * shared NoOpSelectionListener.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.DocumentsAndForms.DocumentsAndFormsDisplayActivity;

import app.model.TextPair;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    private ArrayList<TextPair> attachments = new ArrayList<TextPair>();
    /**
     * Keeps the caller's list itself, not a copy, in place of the empty default list, so the rows
     * always reflect whatever that list holds when it is read.
     */
    public AttachmentAdapter(ArrayList<TextPair> attachments){
        this.attachments = attachments;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        holder.nameView.setText(this.attachments.get(position).getFirst());
        holder.attachmentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The intent uses the row's own context. The extra keys are literal strings, so
                // they must match, character for character, the keys the display activity looks
                // up.
                Intent intent = new Intent(holder.attachmentContainer.getContext(), DocumentsAndFormsDisplayActivity.class);
                intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY",attachments.get(position).getSecond());
                intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY","web");
                intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY", attachments.get(position).getFirst());
                holder.attachmentContainer.getContext().startActivity(intent);

            }
        });


    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's parameters are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_list_step2_item, parent, false);
        AttachmentViewHolder viewHolder = new AttachmentViewHolder(itemView);
        viewHolder.setSelectionListener(NoOpSelectionListener.instance);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return this.attachments.size();
    }

    public interface SelectionListener {

    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ConstraintLayout attachmentContainer;
        public AttachmentViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.textFileName);
            attachmentContainer = itemView.findViewById(R.id.attachmentFile);
        }
        public void setSelectionListener(SelectionListener selectionListener){

        }
        @Override
        public void onClick(View v) {

        }
    }
}
