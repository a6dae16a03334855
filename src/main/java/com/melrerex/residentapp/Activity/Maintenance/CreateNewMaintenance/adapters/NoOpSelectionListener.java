/*
 * A singleton AttachmentAdapter.SelectionListener that does nothing; the private constructor keeps
 * the shared instance as the only one.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.adapters;

public final class NoOpSelectionListener implements AttachmentAdapter.SelectionListener {
    public static final NoOpSelectionListener instance = new NoOpSelectionListener();
    private NoOpSelectionListener() {}
}
