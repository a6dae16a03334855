/*
 * Carries twelve fields, three ints and nine strings, and can be passed between Android components
 * as a Parcelable. Values are set one by one through setters, and only secondCode has a getter
 * here. writeToParcel and the Parcel constructor walk the fields in the same fixed order, which is
 * what lets a written item be read back.
 */
package app.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelItem implements Parcelable {

    private int count;
    private int limit;
    private String title;
    private String kind;
    private String label;
    private int status;
    private String note;
    private String firstCode;
    private String secondCode;
    private String extra;
    private String summary;
    private String footer;

    public ParcelItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: count, limit, title, kind, label, status,
     * note, firstCode, secondCode, extra, summary, footer. Inserting a field in one place but not
     * the other misaligns every field after it.
     */
    protected ParcelItem(Parcel in) {
        count = in.readInt();
        limit = in.readInt();
        title = in.readString();
        kind = in.readString();
        label = in.readString();
        status = in.readInt();
        note = in.readString();
        firstCode = in.readString();
        secondCode = in.readString();
        extra = in.readString();
        summary = in.readString();
        footer = in.readString();
    }

    public String getSecondCode() {
        return secondCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * Zero states that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSecondCode(String secondCode) {
        this.secondCode = secondCode;
    }

    /**
     * Strings may be null, since writeString and readString carry null; the ints are written as
     * they are, with no presence flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(limit);
        dest.writeString(title);
        dest.writeString(kind);
        dest.writeString(label);
        dest.writeInt(status);
        dest.writeString(note);
        dest.writeString(firstCode);
        dest.writeString(secondCode);
        dest.writeString(extra);
        dest.writeString(summary);
        dest.writeString(footer);
    }

    /**
     * Required by Parcelable so that Android can rebuild single items and arrays of them from a
     * Parcel.
     */
    public static final Parcelable.Creator<ParcelItem> CREATOR = new Parcelable.Creator<ParcelItem>() {
        @Override
        public ParcelItem createFromParcel(Parcel in) {
            return new ParcelItem(in);
        }

        @Override
        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }
    };
}
