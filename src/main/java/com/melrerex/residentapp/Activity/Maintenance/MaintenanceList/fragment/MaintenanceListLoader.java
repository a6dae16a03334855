/*
 * Forwards a maintenance list request to a new MaintenanceService created for each call. It adapts
 * the caller's ResultCallback and ErrorHandler into the service's callbacks through method
 * references, so success delivers a PagedResult of Listing items and failure reaches the error
 * handler.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.fragment;

import android.content.Context;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import e.d.a.b.model.RequestParams;
import app.maintenance.MaintenanceService;
import app.model.listing.Listing;
import app.resident.core.data.paging.PagedResult;

public class MaintenanceListLoader {

  public MaintenanceListLoader() {
  }

  public void load(Context context, RequestParams requestParams, ResultCallback<PagedResult<Listing>> resultCallback, final ErrorHandler errorHandler) {
    MaintenanceService maintenanceService = new MaintenanceService();
    maintenanceService.fetchMaintenanceList(context, requestParams, resultCallback::onResult, errorHandler::onError);
  }
}
