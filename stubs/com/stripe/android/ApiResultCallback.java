package com.stripe.android;

/**
 * Stand-in for the Stripe SDK's callback: the result of a call to the card service, or why it
 * could not be made.
 */
public interface ApiResultCallback<R> {
    void onSuccess(R result);

    void onError(Exception e);
}
