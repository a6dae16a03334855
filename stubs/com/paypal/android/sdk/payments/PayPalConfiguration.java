package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the PayPal SDK's configuration, which cannot be had here: which PayPal environment
 * to pay in, whether cards are taken besides PayPal accounts, and the merchant's client id. It is
 * handed to PayPalService in an intent, so it travels as a Parcelable.
 */
public class PayPalConfiguration implements Parcelable {
    private String environment;
    private boolean acceptCreditCards = true;
    private String clientId;

    public PayPalConfiguration() {
    }

    protected PayPalConfiguration(Parcel in) {
        environment = in.readString();
        acceptCreditCards = in.readInt() == 1;
        clientId = in.readString();
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration(in);
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
        this.acceptCreditCards = acceptCreditCards;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeInt(acceptCreditCards ? 1 : 0);
        dest.writeString(clientId);
    }
}
