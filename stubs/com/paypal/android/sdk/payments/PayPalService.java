package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the PayPal SDK's background service, which cannot be had here. The real one talks
 * to PayPal for the screens that take a payment; there is no PayPal here, so it only runs while a
 * screen has it started, and no payment is ever confirmed through it.
 */
public class PayPalService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
