package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the PayPal SDK's proof that a payment went through, which cannot be had here. The
 * SDK hands it back in the result of its payment screen; there is no PayPal here, so no screen
 * ever hands one back and nothing counts as paid, unless a test makes one itself and delivers it.
 */
public class PaymentConfirmation implements Parcelable {

    public PaymentConfirmation() {
    }

    protected PaymentConfirmation(Parcel in) {
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in);
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This stub writes nothing, so a parceled confirmation comes back empty; the SDK's carries the
     * payment's proof.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
