/*
 * Shows label-and-address pairs as file rows and opens the tapped row's address with an
 * ACTION_VIEW intent, so the system picks the app that handles that URI. CategoryAdapter builds
 * this adapter from the attachments fetched for a category.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;

import app.model.listing.LabelValue;

import java.util.ArrayList;

public class UrlAttachmentAdapter extends  RecyclerView.Adapter<UrlAttachmentAdapter.UrlViewHolder> {
    /**
     * The caller's list is used as is, and its size is the row count.
     */
    ArrayList<LabelValue> attachments;
    public UrlAttachmentAdapter(ArrayList<LabelValue> attachments) {
        this.attachments = attachments;
    }


    /**
     * When no installed app can handle the URI, a toast says so.
     */
    private void openUrl(String url, Context context) {
        // Uri.parse does not validate the text, so an address that no installed app can handle
        // ends up in the catch below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Can't open the file attachment!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull UrlViewHolder holder, int position) {
        holder.nameView.setText(this.attachments.get(position).getLabel());
        // A new listener is set on every bind, so a reused row opens the entry it currently shows.
        holder.containerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 // Opens the value, not the label, using the context of the row's view.
                 openUrl(attachments.get(position).getValue(),holder.nameView.getContext());
            }
        });
    }

    @NonNull
    @Override
    public UrlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_file_maintenance_attachment, parent, false);

        return new UrlAttachmentAdapter.UrlViewHolder(itemView)  ;
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public class UrlViewHolder extends RecyclerView.ViewHolder {

         TextView nameView;
         ConstraintLayout containerView;
            public UrlViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView=(TextView) itemView.findViewById(R.id.txtFileName);
            this.containerView = itemView.findViewById(R.id.containerFileAttachment);
        }

    }
}
