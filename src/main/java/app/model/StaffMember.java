/*
 * Models a record with a name, a building, many integer settings and fee details, plus an optional
 * nested Photo that holds terms text, payment strings and a nullable integer. Both classes are
 * Parcelable, and each writes its fields in a fixed order that its Parcel constructor reads back;
 * the outer writer nests Photo through writeParcelable. The TextPair entries and the outer stripe
 * string live only in memory and are never parcelled. getTermsText is the null-safe way to read
 * the nested terms.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable amenity record with its optional payment attributes and a list of attachments.
 */
public class StaffMember implements Parcelable {

    /**
     * Starts as an empty list, and setEntries can replace it. The getter returns the stored list
     * itself, so a caller's edits change this object.
     */
    ArrayList<TextPair> entries = new ArrayList<>();
    int id;


    /**
     * fix is an Integer rather than an int so that it can be absent. The parcel records whether it
     * is present with a byte placed before it.
     */
    public static class Photo implements Parcelable {

        /**
         * The read order must match writeToParcel: terms, a presence byte, fix only when that byte
         * is non-zero, then paypal and stripe.
         */
        protected Photo(Parcel in) {
            terms = in.readString();
            byte tmpFix = in.readByte();
            // A zero byte means fix was null, so no int follows it in the parcel.
            fix = tmpFix == 0 ? null : in.readInt();
            paypal = in.readString();
            stripe = in.readString();
        }

        public static final Creator<Photo> CREATOR = new Creator<Photo>() {
            @Override
            public Photo createFromParcel(Parcel in) {
                return new Photo(in);
            }

            @Override
            public Photo[] newArray(int size) {
                return new Photo[size];
            }
        };

        /**
         * paypal and stripe start empty, while terms and fix start null. So getTerms can return
         * null, and the outer getTermsText guards against that.
         */
        String paypal = "";
        String stripe = "" ;
        String terms;
        Integer fix;

        public Photo() {

        }

        public String getPaypal() {
            return paypal;
        }

        public String getStripe() {
            return stripe;
        }

        public String getTerms() {
            return terms;
        }

        public void setFix(Integer fix) {
            this.fix = fix;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setPaypal(String paypal) {
            this.paypal = paypal;
        }

        public void setStripe(String stripe) {
            this.stripe = stripe;
        }

        public void setTerms(String terms) {
            this.terms = terms;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(terms);
            // When fix is 5, this writes byte 1 and then the int 5. When fix is null, it writes
            // only byte 0 and no int, which is why the reader checks the byte first.
            if (fix == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(fix);
            }
            dest.writeString(paypal);
            dest.writeString(stripe);
        }
    }

    String name;
    int building;
    int terms;
    String stripe ="";
    /**
     * May stay null. writeParcelable then writes a null marker and the reader gets null back, so
     * callers must check it or use getTermsText.
     */
    Photo attributes;
    int manual;
    int multislot;
    int status;
    int statusBooking;
    int feeEnable;


    int cashPayment;
    int fee;
    int cfmMailManager;
    int cfmMail;

    String feeCurrency;


    public StaffMember() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Entries and stripe are not in
     * the parcel, so a restored object has the empty list and "" from the field initializers.
     */
    protected StaffMember(Parcel in) {

        id = in.readInt();
        building = in.readInt();
        name = in.readString();
        terms = in.readInt();
        manual = in.readInt();
        multislot = in.readInt();
        status = in.readInt();
        statusBooking = in.readInt();
        feeEnable = in.readInt();
        fee = in.readInt();
        feeCurrency = in.readString();
        cashPayment = in.readInt();
        cfmMail = in.readInt();
        cfmMailManager = in.readInt();
        // Photo's class loader lets the nested Parcelable be found. A null one comes back as null.
        attributes = in.readParcelable(Photo.class.getClassLoader());
    }

    public static final Creator<StaffMember> CREATOR = new Creator<StaffMember>() {
        @Override
        public StaffMember createFromParcel(Parcel in) {
            return new StaffMember(in);
        }

        @Override
        public StaffMember[] newArray(int size) {
            return new StaffMember[size];
        }
    };

    public void setMultislot(int multislot) {
        this.multislot = multislot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusBooking(int statusBooking) {
        this.statusBooking = statusBooking;
    }

    public void setStripe(String stripe) {
        this.stripe = stripe;
    }

    public void setTerms(int terms) {
        this.terms = terms;
    }

    public ArrayList<TextPair> getEntries() {
        return entries;
    }

    public Photo getAttributes() {
        return attributes;
    }

    public int getCashPayment() {
        return cashPayment;
    }

    public int getFee() {
        return fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFeeCurrency() {
        return feeCurrency;
    }

    public int getFeeEnable() {
        return feeEnable;
    }

    public int getId() {
        return id;
    }

    public int getMultislot() {
        return multislot;
    }

    public String getName() {
        return name;
    }

    public String getStripe() {
        return stripe;
    }

    /**
     * Never returns null. It gives "" when there are no attributes or they have no terms.
     */
    public String getTermsText() {
        if (attributes != null && attributes.getTerms() != null) {
            return attributes.getTerms();
        } else {
            return "";
        }
    }

    public void setEntries(ArrayList<TextPair> entries) {
        this.entries = entries;
    }

    public void setAttributes(Photo attributes) {
        this.attributes = attributes;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setCashPayment(int cashPayment) {
        this.cashPayment = cashPayment;
    }

    public void setCfmMail(int cfmMail) {
        this.cfmMail = cfmMail;
    }

    public void setCfmMailManager(int cfmMailManager) {
        this.cfmMailManager = cfmMailManager;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setFeeCurrency(String feeCurrency) {
        this.feeCurrency = feeCurrency;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor: fourteen plain fields from id to
        // cfmMailManager, then the nested Photo. A field added here without the same change there
        // shifts every later read.
        dest.writeInt(id);
        dest.writeInt(building);
        dest.writeString(name);
        dest.writeInt(terms);
        dest.writeInt(manual);
        dest.writeInt(multislot);
        dest.writeInt(status);
        dest.writeInt(statusBooking);
        dest.writeInt(feeEnable);
        dest.writeInt(fee);
        dest.writeString(feeCurrency);
        dest.writeInt(cashPayment);
        dest.writeInt(cfmMail);
        dest.writeInt(cfmMailManager);
        // The same flags are passed on to Photo, whose writeToParcel does not use them.
        dest.writeParcelable(attributes, flags);
    }

    public void setFeeEnable(int feeEnable) {
        this.feeEnable = feeEnable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setManual(int manual) {
        this.manual = manual;
    }
}
