/*
 * Thin wrapper that creates an app.api.staff.StaffService on each call and passes the branch's
 * staff list, or the error, to the screen's callbacks unchanged.
 */
package com.melrerex.residentapp.Activity.Staff;

import android.content.Context;

import app.details.Details;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import java.util.List;

public class StaffService {
    public void loadStaff(Context context, int branchId, ResultCallback<List<Details>> successCallback, ErrorHandler errorCallback){
        app.api.staff.StaffService staffService =new app.api.staff.StaffService();
        staffService.fetchStaff(context, branchId, (staff) -> {
            successCallback.onResult(staff);
        }, (error) -> {
            errorCallback.onError(error);
        });
    }
}
