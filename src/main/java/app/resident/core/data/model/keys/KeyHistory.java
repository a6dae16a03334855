/*
 * Carries one loan record between screens as a Parcelable and turns its server date-time text into
 * display strings. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, since a Parcel holds no field names. The sign-in getters give text only once back
 * is 1.
 */
package app.resident.core.data.model.keys;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.client.util.DateUtils;
import app.model.parcel.ParcelItem;

import java.util.Date;

/**
 * One loan of a key: signed out at "added" to a contact of a company, for a reason, due back at
 * "due", and signed in again at "finish" once "back" is 1.
 */
public class KeyHistory implements Parcelable {
    private int id;
    private int key;
    private String added;
    private String company;
    private String contact;
    private int back;
    private String due;
    private String expiry;
    private String finish;
    private String number;
    private String reason;
    private ParcelItem signIn;
    private ParcelItem signOut;

    public KeyHistory() {
    }

    /**
     * Reads mirror writeToParcel one for one; moving or adding a field on only one side shifts
     * every later value.
     */
    protected KeyHistory(Parcel in) {
        id = in.readInt();
        key = in.readInt();
        added = in.readString();
        company = in.readString();
        contact = in.readString();
        back = in.readInt();
        due = in.readString();
        expiry = in.readString();
        finish = in.readString();
        number = in.readString();
        reason = in.readString();
        // ParcelItem's class loader is passed so that the nested object can be rebuilt; it comes
        // back null when null was written.
        signIn = in.readParcelable(ParcelItem.class.getClassLoader());
        signOut = in.readParcelable(ParcelItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(key);
        dest.writeString(added);
        dest.writeString(company);
        dest.writeString(contact);
        dest.writeInt(back);
        dest.writeString(due);
        dest.writeString(expiry);
        dest.writeString(finish);
        dest.writeString(number);
        dest.writeString(reason);
        dest.writeParcelable(signIn, flags);
        dest.writeParcelable(signOut, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    /**
     * Android rebuilds KeyHistory objects and arrays through this field, as KeyRecord does with
     * createTypedArrayList.
     */
    public static final Creator<KeyHistory> CREATOR = new Creator<KeyHistory>() {
        @Override
        public KeyHistory createFromParcel(Parcel in) {
            return new KeyHistory(in);
        }

        @Override
        public KeyHistory[] newArray(int size) {
            return new KeyHistory[size];
        }
    };

    /**
     * Every stored time is read as server date-time; text that fails to parse becomes null, and
     * the formatters then give "".
     */
    private static Date parse(String text) {
        return DateUtils.parse(text, DateUtils.SERVER_DATE_TIME);
    }

    public String getSignOutDate() {
        // Shows the day only, as dd/MM/yyyy.
        return DateUtils.formatDate(parse(added));
    }

    public String getSignOutTime() {
        // h:mma gives times such as "3:05PM", with no space before the English marker.
        return DateUtils.format(parse(added), "h:mma");
    }

    /**
     * "" while the key is still out.
     */
    public String getSignInDate() {
        // Any value of back other than 1, such as 0, counts as still out, even if finish holds
        // text.
        return back == 1 ? DateUtils.formatDate(parse(finish)) : "";
    }

    public String getSignInTime() {
        return back == 1 ? DateUtils.format(parse(finish), "h:mma") : "";
    }

    public int getKey() {
        return key;
    }

    public String getCompany() {
        return company;
    }

    public String getContact() {
        return contact;
    }

    public String getReason() {
        return reason;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public void setDue(String due) {
        this.due = due;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSignIn(ParcelItem signIn) {
        this.signIn = signIn;
    }

    public void setSignOut(ParcelItem signOut) {
        this.signOut = signOut;
    }
}
