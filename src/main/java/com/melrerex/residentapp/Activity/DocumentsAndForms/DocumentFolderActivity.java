/*
 * Lists the documents of one folder, whose name, type and id arrive as Intent string extras.
 * onCreate binds the views, wires the back button, shows the name and then starts the fetch. A
 * successful result replaces the list adapter, while a failure shows a short toast.
 */
package com.melrerex.residentapp.Activity.DocumentsAndForms;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.DocumentsAndForms.adapter.DocumentListAdapter;

import app.model.sortable.NamedEntry;

import java.util.ArrayList;

public class DocumentFolderActivity extends AppCompatActivity {
    DocumentService documentService = new DocumentService();

    RecyclerView recyclerView;
    TextView nameView;
    private void loadDocuments()
    {
        // TYPE and ID arrive as strings and are parsed here, so a missing or non-numeric extra
        // throws NumberFormatException before any request is made.
        documentService.fetchDocuments(
                this,
                Integer.valueOf(getIntent().getStringExtra("TYPE")),
                Integer.valueOf(getIntent().getStringExtra("ID")),
                result -> showDocuments(result),
                error -> {
                    Toast.makeText(this, "error_get_folder", Toast.LENGTH_SHORT).show();
                }
        );

    }

    /**
     * A new layout manager and adapter are built on every call, so each result replaces the list
     * rather than adding to it. The count is set before the items, then a full refresh redraws
     * every row.
     */
    private void showDocuments(ArrayList<NamedEntry> items)
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DocumentListAdapter adapter = new DocumentListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setItemCount(items.size());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_folder);

        recyclerView = findViewById(R.id.rclDocuments);
        nameView = findViewById(R.id.nameFolder);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocumentFolderActivity.this.finish();
            }
        });

        nameView.setText(getIntent().getStringExtra("NAME"));

        loadDocuments();
    }
}
