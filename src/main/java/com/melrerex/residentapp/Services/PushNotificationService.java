/*
 * Turns each incoming push into a flag plus a LiveData update. Any open screen that observes the
 * dashboard's badge LiveData reacts to the update. setupNotificationButtons is a static helper a
 * screen calls with its own layout: it shows the bell and links it to the notification centre.
 */
package com.melrerex.residentapp.Services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.NotificationCenter.NotificationActivity;

/**
 * Receives the app's push notifications. A push marks that there is something the resident has
 * not seen, and tells the open screens, which show their unread dot and refresh. The bell of the
 * screens that have one opens the notification centre.
 */
public class PushNotificationService extends FirebaseMessagingService {
    /**
     * Static and process-wide. It is set on every push and is never reset in this class.
     */
    public static boolean hasUnreadNotification;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        hasUnreadNotification = true;
        // postValue is used because onMessageReceived runs off the main thread. The value posted
        // is the current notificationCount, unchanged, as text; LiveData still notifies observers
        // even when the value is the same.
        DashboardActivity.notificationBadgeLiveData.postValue(String.valueOf(DashboardActivity.notificationCount));
    }

    public static void setupNotificationButtons(Context context, Activity activity) {
        // The calling activity's layout must contain btnNoti; otherwise findViewById returns null
        // and the next line throws.
        View bell = activity.findViewById(R.id.btnNoti);
        bell.setVisibility(View.VISIBLE);
        bell.setOnClickListener(v -> context.startActivity(new Intent(context, NotificationActivity.class)));
    }
}
