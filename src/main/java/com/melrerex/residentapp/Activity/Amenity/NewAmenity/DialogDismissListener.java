/*
 * Keeps the NewAmenityStep5 screen that showed an error dialog and is passed to that dialog as its
 * dismiss callback, though it declares no dismiss handling of its own. Its static helper gives
 * submitAmenity a resident copy made through ModelCopier.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import com.melrerex.residentapp.Activity.Dashboard.ModelCopier;

import app.realm.Resident;
import core.common.app.ui.dialog.DialogUtils;

public final class DialogDismissListener implements DialogUtils.DismissCallback {

    public final NewAmenityStep5 activity;

    public DialogDismissListener(NewAmenityStep5 activity) {
        this.activity = activity;

    }

    /**
     * A copy of the stored resident detached from the database, so that the booking's background
     * thread may read it.
     */
    public static Resident detachedCopy(Resident resident) {
        return ModelCopier.copy(resident);
    }

}
