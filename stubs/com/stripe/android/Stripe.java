package com.stripe.android;

import android.content.Context;

/**
 * Stand-in for the Stripe SDK's client, which cannot be had here: it confirms the card payment of
 * a PaymentIntent, named by the client secret that the backend made for it. There is no card
 * service here, so every payment is declined, unless a test's own call to setApproving(true) has
 * the payments confirmed after it approved.
 */
public class Stripe {
    private static boolean approving;

    /**
     * The publishable key names the merchant to the real service; here it is not needed.
     */
    public Stripe(Context context, String publishableKey) {
    }

    /**
     * For tests: whether the payments confirmed from now on are approved.
     */
    public static void setApproving(boolean approving) {
        Stripe.approving = approving;
    }

    public void confirmPayment(String clientSecret, ApiResultCallback<PaymentIntentResult> callback) {
        // This stub runs the callback at once, on the caller's thread; the Stripe SDK answers
        // later.
        callback.onSuccess(new PaymentIntentResult(approving ? PaymentIntentResult.SUCCEEDED : PaymentIntentResult.FAILED));
    }
}
