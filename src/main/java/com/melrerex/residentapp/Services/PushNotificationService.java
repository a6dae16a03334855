package com.melrerex.residentapp.Services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.NotificationCenter.NotificationActivity;

/**
 * The app's push notifications: whether one arrived that the resident has not seen, and the bell
 * of each screen that opens the notification centre.
 */
public class PushNotificationService {
    public static boolean hasUnreadNotification;

    public static void setupNotificationButtons(Context context, Activity activity) {
        View bell = activity.findViewById(R.id.btnNoti);
        bell.setOnClickListener(v -> context.startActivity(new Intent(context, NotificationActivity.class)));
    }
}
