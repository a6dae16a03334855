/*
 * Describes one notification about a parcel and travels in Parcel's contact list as a Parcelable.
 * Only staff and sent have getters, which Parcel uses for its first contact's staff name and sent
 * date.
 */
package app.resident.core.data.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person told of a parcel: who was told, how, by which staff member and when.
 */
public class ParcelContact implements Parcelable {
    private int id;
    private int parcel;
    private String name;
    private String email;
    private String mobile;
    private boolean smsEnabled;
    private boolean emailEnabled;
    private String staff;
    private String staffEmail;
    private String sent;

    public ParcelContact() {
    }

    /**
     * Fields come back in the order writeToParcel put them; a mismatch would shift every later
     * value.
     */
    protected ParcelContact(Parcel in) {
        id = in.readInt();
        parcel = in.readInt();
        name = in.readString();
        email = in.readString();
        mobile = in.readString();
        // The flags travel as ints, and only an exact 1 reads back as true.
        smsEnabled = in.readInt() == 1;
        emailEnabled = in.readInt() == 1;
        staff = in.readString();
        staffEmail = in.readString();
        sent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parcel);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(mobile);
        // true is written as 1 and false as 0, matching the reads in the constructor.
        dest.writeInt(smsEnabled ? 1 : 0);
        dest.writeInt(emailEnabled ? 1 : 0);
        dest.writeString(staff);
        dest.writeString(staffEmail);
        dest.writeString(sent);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    /**
     * Parcel's constructor passes this to createTypedArrayList to rebuild its contacts.
     */
    public static final Creator<ParcelContact> CREATOR = new Creator<ParcelContact>() {
        @Override
        public ParcelContact createFromParcel(Parcel in) {
            return new ParcelContact(in);
        }

        @Override
        public ParcelContact[] newArray(int size) {
            return new ParcelContact[size];
        }
    };

    public String getStaff() {
        return staff;
    }

    public String getSent() {
        // Server date-time text, formatted by Parcel.getSentDate; text that does not parse is
        // shown as it is.
        return sent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParcel(int parcel) {
        this.parcel = parcel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public void setStaffEmail(String staffEmail) {
        this.staffEmail = staffEmail;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }
}
