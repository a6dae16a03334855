/*
 * Opens the documents screen while signed in and checks its tabs, the order within each tab,
 * search, and what tapping folder and file rows opens. Setup takes the first two fragments of the
 * support fragment manager as the forms tab and the apartment tab, so the tests depend on that
 * fragment order. The row helpers read a tab list's visible children by their name text, so only
 * rows already laid out can be found or clicked.
 */
package com.melrerex.residentapp.Activity.DocumentsAndForms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import app.model.sortable.NamedEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentsAndFormsActivityTest {
    private AppHost host;
    private DocumentsAndFormsActivity documents;
    private DocumentTabFragment forms;
    private DocumentTabFragment apartment;

    @Before
    public void openDocuments() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        documents = host.start(DocumentsAndFormsActivity.class);
        AppHost.settle();
        forms = (DocumentTabFragment) documents.getSupportFragmentManager().getFragments().get(0);
        apartment = (DocumentTabFragment) documents.getSupportFragmentManager().getFragments().get(1);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Reads names from the fragment's documents list, the data behind the tab, not from the drawn
     * rows.
     */
    private static List<String> names(List<NamedEntry> entries) {
        List<String> names = new ArrayList<>();
        for (NamedEntry entry : entries) {
            names.add(entry.getName());
        }
        return names;
    }

    /** The names of the rows a list shows. */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtDocumentName)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        // indexOf gives -1 for an absent name and getChildAt(-1) returns null, so asking for a
        // missing row ends in a NullPointerException at the click.
        return list.getChildAt(rows(list).indexOf(name));
    }

    private static RecyclerView list(DocumentTabFragment tab) {
        return tab.getView().findViewById(R.id.rclDocuments);
    }

    @Test
    public void oneTabPerTypeListsFoldersFirstThenByName() {
        TabLayout tabs = documents.findViewById(R.id.topTabBar);
        assertEquals("Forms", tabs.getTabAt(0).getText().toString());
        assertEquals("My Apartment", tabs.getTabAt(1).getText().toString());
        // Folders come first, then files ordered without regard to case, which is why "bicycle
        // parking form" sorts before "By-laws".
        assertEquals(Arrays.asList("Moving in and out", "Renovations", "bicycle parking form", "By-laws", "Pet application"), names(forms.documents));
        assertEquals("Moving in and out", rows(list(forms)).get(0));
        // Dates read as day/month/year followed by a 12-hour time.
        assertEquals("15/01/2026, 9:00AM", ((TextView) list(forms).getChildAt(0).findViewById(R.id.txtDocumentDate)).getText().toString());
        assertEquals(Arrays.asList("Inspections", "Floor plan", "Lease agreement"), rows(list(apartment)));
    }

    @Test
    public void searchKeepsTheDocumentsWhoseNameHoldsTheTextAndAnEmptySearchShowsAll() {
        EditText search = forms.getView().findViewById(R.id.etSearchView);
        // Only "bicycle parking form" contains "form", so it is the only row left; folders are
        // filtered too.
        search.setText("form");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        assertEquals(Arrays.asList("bicycle parking form"), rows(list(forms)));

        // An empty search brings back all five entries, folders included.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        assertEquals(5, list(forms).getAdapter().getItemCount());
    }

    @Test
    public void aFolderRowOpensThatFoldersList() {
        row(list(forms), "Moving in and out").performClick();
        // peekNextStartedActivity leaves the intent queued for the follow call below.
        Intent opened = shadowOf(documents).peekNextStartedActivity();
        // TYPE is the tab's type and ID is the folder's id, both passed as strings.
        assertEquals("0", opened.getStringExtra("TYPE"));
        assertEquals("4", opened.getStringExtra("ID"));
        Activity folder = host.follow(documents);
        AppHost.settle();

        assertEquals("Moving in and out", ((TextView) folder.findViewById(R.id.nameFolder)).getText().toString());
        assertEquals(Arrays.asList("Lift booking form", "Move-in checklist"), rows(folder.findViewById(R.id.rclDocuments)));
    }

    @Test
    public void aFileRowShowsAPictureDirectlyAndOtherFilesThroughTheViewer() {
        // A picture file loads its server address straight into the web view, titled with the
        // document name.
        row(list(apartment), "Floor plan").performClick();
        Activity picture = host.follow(documents);
        assertEquals("Floor plan", ((TextView) picture.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertEquals(host.server.address() + "/documents/14/floor-plan-1204.png",
                shadowOf((WebView) picture.findViewById(R.id.webView)).getLastLoadedUrl());

        // A file of any other type is loaded through the viewer address instead.
        row(list(apartment), "Lease agreement").performClick();
        Activity lease = host.follow(documents);
        // The viewer is handed the document's whole address as one encoded value.
        assertEquals("https://docs.google.com/viewer?url=" + host.server.address().replace(":", "%3A").replace("/", "%2F")
                + "%2Fdocuments%2F11%2Flease-1204.pdf",
                shadowOf((WebView) lease.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
