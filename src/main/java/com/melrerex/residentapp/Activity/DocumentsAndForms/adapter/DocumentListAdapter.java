/*
 * RecyclerView adapter for a document list. Each NamedEntry becomes a row with a folder or file
 * icon, its name and its formatted date, and a tap starts the screen that fits the entry. The
 * caller supplies the list with setItems and the row count separately with setItemCount, and the
 * adapter reports exactly that count.
 */
package com.melrerex.residentapp.Activity.DocumentsAndForms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.DocumentsAndForms.DocumentFolderActivity;
import com.melrerex.residentapp.Activity.DocumentsAndForms.DocumentsAndFormsDisplayActivity;

import app.core.client.util.DateUtils;
import app.model.sortable.NamedEntry;

import java.util.ArrayList;

/**
 * One row per document or folder as app.document.DocumentService fills them: name, id (alias),
 * added (zone), url (code) and the document type the list was fetched with (tag). An entry with
 * no url is a folder and opens DocumentFolderActivity; any other opens its url in
 * DocumentsAndFormsDisplayActivity.
 */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder> {
    private ArrayList<NamedEntry> items = new ArrayList<>();
    /**
     * Number of rows reported to RecyclerView. It starts at 0 and must not exceed the size of
     * items, or binding throws from items.get.
     */
    private int itemCount;

    public DocumentListAdapter() {
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * The caller's list is kept by reference, not copied.
     */
    public void setItems(ArrayList<NamedEntry> items) {
        this.items = items;
    }

    private static boolean isFolder(NamedEntry entry) {
        // A code that is empty or is the literal text "null" marks a folder. For example, "" and
        // "null" give folders, and a URL gives a file.
        return entry.getCode().isEmpty() || entry.getCode().equals("null");
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_document_item, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
        NamedEntry entry = items.get(position);
        holder.typeIcon.setImageResource(isFolder(entry) ? R.drawable.ic_folder : R.drawable.ic_file);
        holder.nameText.setText(entry.getName());
        // The added time, kept in zone, is shown through DateUtils.formatDate.
        holder.dateText.setText(DateUtils.formatDate(entry.getZone()));
        // Replaced on every bind, so a recycled holder opens the entry it currently shows.
        holder.itemView.setOnClickListener(view -> open(view.getContext(), entry));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    private void open(Context context, NamedEntry entry) {
        Intent intent;
        // This is the same check as the icon choice in onBindViewHolder, so the icon always tells
        // which screen a tap opens.
        if (isFolder(entry)) {
            // DocumentFolderActivity reads TYPE and ID back as decimal strings.
            intent = new Intent(context, DocumentFolderActivity.class);
            intent.putExtra("TYPE", entry.getTag());
            // The entry's alias is passed on as the folder's ID, and NAME carries the folder's
            // name.
            intent.putExtra("ID", entry.getAlias());
            intent.putExtra("NAME", entry.getName());
        } else {
            intent = new Intent(context, DocumentsAndFormsDisplayActivity.class);
            // These extra keys are written out as strings, not constants, so they must match
            // exactly the keys the display screen reads.
            intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY", entry.getCode());
            // The server gives no file type; the url's file name tells an image (shown directly)
            // from a document (shown through the document viewer).
            intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY", entry.getCode());
            intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY", entry.getName());
        }
        // The context comes from the tapped row's view, so the new screen starts from the hosting
        // screen.
        context.startActivity(intent);
    }

    static class DocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon;
        TextView nameText;
        TextView dateText;

        /**
         * Looks up the three row views once per holder, so binding does no view search.
         */
        DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.imgDocumentType);
            nameText = itemView.findViewById(R.id.txtDocumentName);
            dateText = itemView.findViewById(R.id.txtDocumentDate);
        }
    }
}
