/*
 * Wraps NotificationApi for the notification screens: each method creates a new NotificationApi,
 * passes its arguments through, and forwards the result or exception to the caller's
 * SuccessCallback or ErrorCallback. The success callbacks carry Void, so callers get no data from
 * them; NotificationActivity reads the Ranking scores after a successful fetch instead.
 */
package com.melrerex.residentapp.Activity.NotificationCenter;

import android.content.Context;

import e.d.a.b.c.notification.NotificationApi;

public class NotificationService {
    public void markAllAsRead(Context context,
                              SuccessCallback<Void> onSuccess,
                              ErrorCallback onError) {
        NotificationApi notificationApi = new NotificationApi();
        notificationApi.markAllRead(
                context,
                result -> onSuccess.onSuccess(result),
                error -> onError.onError(error));
    }

    /**
     * notificationId is sent as text; NotificationDetailActivity passes the notification's
     * position here.
     */
    public void markAsRead(Context context, String notificationId,
                           SuccessCallback<Void> onSuccess,
                           ErrorCallback onError) {
        NotificationApi notificationApi = new NotificationApi();
        notificationApi.markRead(
                context,
                notificationId,
                result -> onSuccess.onSuccess(result),
                error -> onError.onError(error));
    }

    public void fetchNotificationStatus(Context context, String branchId,
                                        SuccessCallback<Void> onSuccess,
                                        ErrorCallback onError) {
        NotificationApi notificationApi = new NotificationApi();
        notificationApi.getNotifications(
                context,
                branchId,
                result -> onSuccess.onSuccess(result),
                error -> onError.onError(error));
    }

    /**
     * Called by the lambdas above once NotificationApi reports success; T is Void for all three
     * methods.
     */
    public interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    public interface ErrorCallback {
        void onError(Exception error);
    }
}
