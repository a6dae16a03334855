package com.stripe.android;

/**
 * Stand-in for the Stripe SDK's outcome of confirming a PaymentIntent: SUCCEEDED when the card was
 * charged, FAILED when it was declined.
 */
public class PaymentIntentResult {
    public static final int SUCCEEDED = 1;
    public static final int FAILED = 2;

    private final int outcome;

    public PaymentIntentResult(int outcome) {
        this.outcome = outcome;
    }

    public int getOutcome() {
        return outcome;
    }
}
