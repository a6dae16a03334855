/*
 * Holds a record of ints and strings that Android can pass between components as a Parcelable.
 * writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds them through the Parcel
 * constructor. The two methods must read and write the same fields in the same order, or values
 * land in the wrong field. getDateText turns the stored date string into display text with
 * DateUtils.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import app.core.client.util.DateUtils;

public class ParcelRecord implements Parcelable {

    private int code;
    private int count;
    private String name;
    private String label;
    private String title;
    private String note;
    private String date;
    private int rank;
    private int weight;
    private int flags;
    private String extra;
    private ArrayList<Entry> entries = new ArrayList<Entry>();

    public ParcelRecord() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: code, count, name, label, note, title,
     * date, rank, weight, flags, extra. Note comes before title in both.
     */
    protected ParcelRecord(Parcel in) {
        code = in.readInt();
        count = in.readInt();
        name = in.readString();
        label = in.readString();
        note = in.readString();
        title = in.readString();
        date = in.readString();
        rank = in.readInt();
        weight = in.readInt();
        flags = in.readInt();
        extra = in.readString();


    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, and
     * newArray builds typed arrays of the requested size.
     */
    public static final Creator<ParcelRecord> CREATOR = new Creator<ParcelRecord>() {
        @Override
        public ParcelRecord createFromParcel(Parcel in) {
            return new ParcelRecord(in);
        }

        @Override
        public ParcelRecord[] newArray(int size) {
            return new ParcelRecord[size];
        }
    };

    public String getTitle() {
        return title;
    }
    public int getCode() {
        return code;
    }

    /**
     * Returns "" when DateUtils.parseDate yields null; otherwise returns the parsed Date
     * reformatted by DateUtils.formatDate.
     */
    public String getDateText() {
        Date getDate = DateUtils.parseDate(date);
        if (getDate != null) {
            return DateUtils.formatDate(getDate);
        }
        return "";
    }

    public String getNote() {
        return note;
    }

    /**
     * Zero marks that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEntries(ArrayList<Entry> entries) {
        this.entries = entries;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(count);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(note);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeInt(rank);
        dest.writeInt(weight);
        // The parameter named flags hides the field, so this.flags is needed to write the stored
        // value rather than the write flags passed in.
        dest.writeInt(this.flags);
        dest.writeString(extra);


    }
}
