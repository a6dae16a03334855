/*
 * One documents tab whose section string, given to newInstance, is used as the document type id.
 * Creating the view binds the list and search box, starts a fetch of that type at folder 0 and
 * installs the search handler. A successful fetch displays the results and keeps them in
 * documents, which the search then filters locally without another request.
 */
package com.melrerex.residentapp.Activity.DocumentsAndForms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseDialogFragment;
import com.melrerex.residentapp.Activity.DocumentsAndForms.adapter.DocumentListAdapter;

import app.model.sortable.NamedEntry;

import java.util.ArrayList;

public class DocumentTabFragment extends BaseDialogFragment {

    DocumentService documentService = new DocumentService();
    
    /**
     * The section must be a decimal integer string, since fetchDocuments parses it with
     * Integer.valueOf.
     */
    public static DocumentTabFragment newInstance(String section) {
        DocumentTabFragment fragment = new DocumentTabFragment();

        // put arguments
        Bundle bundle = new Bundle();
        bundle.putString("DocumentTab.SECTION_KEY", section);
        fragment.setArguments(bundle);

        return fragment;
    }

    RecyclerView recyclerView;
    EditText searchInput;

    /**
     * Starts empty, so a search run before the fetch returns finds nothing.
     */
    ArrayList<NamedEntry> documents = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_document_activiry, container, false);
        recyclerView = view.findViewById(R.id.rclDocuments);
        searchInput = view.findViewById(R.id.etSearchView);

        fetchDocuments();
        setupSearch();

        return view;
    }

    public void fetchDocuments()
    {
        int typeId = Integer.valueOf(getArguments().getString("DocumentTab.SECTION_KEY"));
        // The folder id is fixed at 0 here, while DocumentFolderActivity passes the id from its
        // Intent.
        documentService.fetchDocuments(this.getContext(), typeId, 0, result -> {
            showDocuments(result);
            // The full result is kept after display, so searches filter the complete list rather
            // than a previous search's output.
            documents = result;
        }, error -> {
            showMessageDialog(getString(R.string.Error), "eeeeee", null);
        });
    }

    public void showDocuments(ArrayList<NamedEntry> items)
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DocumentListAdapter adapter = new DocumentListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setItemCount(items.size());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void setupSearch()
    {
        // Only the keyboard's search action filters; any other action returns false so default
        // handling proceeds.
        searchInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                textView.clearFocus();

                ArrayList<NamedEntry> result = new ArrayList<NamedEntry>();

                // Empty text restores the full list. Otherwise the match is a case-sensitive
                // substring test, so the query "Form" keeps "Lease Form" but drops "lease form".
                if(!textView.getText().toString().equals("")) {
                    for (NamedEntry item : documents) {
                        // search
                        if (item.getName().indexOf(textView.getText().toString()) == -1)
                            continue;

                        // add result
                        result.add(item);
                    }

                    // Filtered results are shown but not stored, so the next search still starts
                    // from the full list.
                    showDocuments(result);
                }
                else
                    showDocuments(this.documents);

                return true;
            }
            return false;
        });
    }
}
