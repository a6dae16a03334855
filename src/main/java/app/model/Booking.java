/*
 * Holds one booking with its date, attendee list and integer status flags, and can travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, because Parcel reads by position. The selected id is static, so every instance and
 * every caller share the same value.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.core.client.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Booking implements Parcelable {

    private int count;
    private int id;
    private String name;
    private Date date;
    private int confirmed;
    private String remark;
    private int paid;
    private List<String> attendees = new ArrayList<>();
    private String reference;
    /**
     * notes and location start as empty strings and attendees as an empty list, so these getters
     * give no null on a fresh Booking unless a setter passes one.
     */
    private String notes = "";
    private String location = "";
    private int rating;

    /**
     * Shared across the whole process; it starts at "1" until setSelectedId replaces it.
     */
    private static String selectedId = "1";



    public static void setSelectedId(String selectedIdS) {
        selectedId = selectedIdS;
    }

    public static String getSelectedId() {
        return selectedId;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAttendees(List<String> attendees) {
        this.attendees = attendees;
    }


    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRating() {
        return rating;
    }

    public String getReference() {
        return reference;
    }

    public Date getDate() {
        return date;
    }

    public String formatDateTime() {
        return DateUtils.formatDateTime(date);
    }

    public String formatIsoDate() {
        return DateUtils.format(date, "yyyy-MM-dd");
    }

    public String getLocation() {
        return location;
    }

    public String getNotes() {
        return notes;
    }

    public List<String> getAttendees() {
        return attendees;
    }

    /**
     * Joins attendees in list order: ["A", "B"] gives "A,B" here and "A\nB" from
     * joinAttendeesLines. An empty list gives an empty string.
     */
    public String joinAttendees() {
        return TextUtils.join(",", attendees);
    }

    public String joinAttendeesLines() {
        return TextUtils.join("\n", attendees);
    }

    /**
     * Only the exact value 1 counts as confirmed; 0, 2 and -1 all read as false. isPaid follows
     * the same rule.
     */
    public boolean isConfirmed() {
        return confirmed == 1;
    }

    public boolean isPaid() {
        return paid == 1;
    }


    /**
     * If a field is added or moved in one of the two methods but not the other, every later value
     * is read into the wrong field. The date is read last.
     */
    protected Booking(Parcel in) {
        id = in.readInt();
        name = in.readString();
        notes = in.readString();
        location = in.readString();
        count = in.readInt();
        confirmed = in.readInt();
        remark = in.readString();
        paid = in.readInt();
        attendees = in.createStringArrayList();
        reference = in.readString();
        rating = in.readInt();
        long tmpDate = in.readLong();
        date = tmpDate != -1 ? new Date(tmpDate) : null;
    }

    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };

    public Booking() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setConfirmed(int confirmed) {
        this.confirmed = confirmed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(notes);
        dest.writeString(location);
        dest.writeInt(count);
        dest.writeInt(confirmed);
        dest.writeString(remark);
        dest.writeInt(paid);
        dest.writeStringList(attendees);
        dest.writeString(reference);
        dest.writeInt(rating);
        // A null date is written as -1, and the reader turns -1 back into null.
        dest.writeLong(date != null ? date.getTime() : -1);
    }


}
