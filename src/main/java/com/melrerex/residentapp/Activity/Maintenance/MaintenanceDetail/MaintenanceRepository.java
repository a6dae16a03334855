/*
 * Gives screens one place to reach maintenance data. Each method creates a new MaintenanceService,
 * passes on the context and arguments, and adapts the ResultCallback and ErrorHandler to the
 * service's callbacks through method references. The repository keeps no state, so one instance
 * can be shared and called in any order. Detail, message list and send take an int request id.
 * Delete and update take String ids.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.content.Context;

import app.maintenance.MaintenanceService;
import app.model.listing.Listing;
import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

public class MaintenanceRepository {
    /**
     * Deletes one message of a maintenance request, using confirmComment.
     */
    public void deleteMessage(
            Context context,
            String maintenanceId,
            String messageId,
            ResultCallback<String> resultCallback,
            ErrorHandler errorHandler
    ) {
        MaintenanceService maintenanceService = new MaintenanceService();
        maintenanceService.confirmComment(
                context,
                maintenanceId,
                messageId,
                resultCallback::onResult,
                errorHandler::onError);
    }
    /**
     * Fetches one maintenance request as a Listing; the detail screen reads its date, title,
     * category, address, id and reviews.
     */
    public void loadDetail(
            Context context,
            int maintenanceId,
            ResultCallback<Listing> resultCallback,
            ErrorHandler errorHandler
    ){
        // A new service per call, so no calls share a service object.
        MaintenanceService buildingService = new MaintenanceService();
        buildingService.fetchMaintenance(
                context,
                maintenanceId,
                resultCallback::onResult,
                errorHandler::onError
        );
    }
    /**
     * Fetches the comments of the request and delivers them to the callback as a single String.
     */
    public void loadMessages(
            Context context,
            int maintenanceId,
            ResultCallback<String> resultCallback,
            ErrorHandler errorHandler
    ){
        MaintenanceService buildingService = new MaintenanceService();
        buildingService.fetchComments(
                context,
                maintenanceId,
                resultCallback::onResult,
                errorHandler::onError
        );
    }
    /**
     * Adds the message as a new comment on the request. The result String goes to resultCallback,
     * and failures go to errorHandler.
     */
    public void sendMessage(
            Context context,
            int maintenanceId,
            String message,
            ResultCallback<String> resultCallback,
            ErrorHandler errorHandler
    ){
        MaintenanceService maintenanceService= new MaintenanceService();
        maintenanceService.addComment(
                context,
                maintenanceId,
                message,
                resultCallback::onResult,
                errorHandler::onError
        );
    }
    /**
     * Replaces the text of one message of a maintenance request, using updateComment.
     */
    public void updateMessage(
            Context context,
            String maintenanceId,
            String messageId,
            String message,
            ResultCallback<String> resultCallback,
            ErrorHandler errorHandler
    ) {
        MaintenanceService maintenanceService = new MaintenanceService();
        maintenanceService.updateComment(
                context,
                maintenanceId,
                messageId,
                message,
                resultCallback::onResult,
                errorHandler::onError);
    }
}
