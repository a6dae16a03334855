/*
 * Pager adapter for the documents screen's two tabs. Each page is a DocumentTabFragment created
 * with its position as text, and only the visible page is resumed.
 */
package com.melrerex.residentapp.Activity.DocumentsAndForms.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.DocumentsAndForms.DocumentTabFragment;

/**
 * The two tabs of documents and forms. A tab's position is its section, the document type that
 * app.document.DocumentService lists: 0 the building's forms, 1 the apartment's documents.
 */
public class DocumentsPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public DocumentsPagerAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives "0" and position 1 gives "1".
        return DocumentTabFragment.newInstance(String.valueOf(position));
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 1 gets the forms title.
        return context.getString(position == 1 ? R.string.documents_tab_apartment : R.string.documents_tab_forms);
    }
}
