/*
 * Passes maintenance calls from the creation screens to MaintenanceService. Each method builds a
 * fresh MaintenanceService, forwards its arguments, and adapts the caller's ResultCallback and
 * ErrorHandler through method references so results and errors reach the screen's lambdas.
 * fetchCategories feeds the category list and submitRequest sends the finished Listing together
 * with the resident. The class keeps no state between calls.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance;

import android.content.Context;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import app.maintenance.MaintenanceService;
import app.model.listing.LabelValue;
import app.model.listing.Listing;
import app.model.listing.ListingItemList;
import app.realm.Resident;

import java.util.ArrayList;

public class MaintenanceRequestService {

    public void fetchCategories(Context context, int branchId, ResultCallback<ListingItemList> callback, ErrorHandler handler) {
        MaintenanceService maintenanceService = new MaintenanceService();
        maintenanceService.fetchCategories(context, branchId, callback::onResult, handler::onError);
    }

    public void fetchAttachments(Context context, int branchId, String categoryId, ResultCallback<ArrayList<LabelValue>> callback, ErrorHandler handler) {
        MaintenanceService maintenanceService = new MaintenanceService();
        maintenanceService.fetchAttachments(context, branchId, categoryId, callback::onResult, handler::onError);
    }

    public void submitRequest(Context context, int branchId, Resident resident, Listing request, ResultCallback<Void> callback, ErrorHandler handler) {
        MaintenanceService maintenanceService = new MaintenanceService();
        maintenanceService.submitMaintenance(context, branchId, resident, request, callback::onResult, handler::onError);
    }
}
