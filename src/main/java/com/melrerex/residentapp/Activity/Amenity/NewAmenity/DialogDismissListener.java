package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import core.common.app.ui.dialog.DialogUtils;

public final class DialogDismissListener implements DialogUtils.DismissCallback {

    public final NewAmenityStep5 activity;

    public DialogDismissListener(NewAmenityStep5 activity) {
        this.activity = activity;

    }


}
