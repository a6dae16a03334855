/*
 * Holds a key and its loan list, passed between screens as a Parcelable, and answers the list
 * screen's questions from the last loan. getReceived relies on getLastUpdated, which relies on
 * history being kept in server order with the newest loan at the end. addHistory appends, so
 * entries must be added in that order.
 */
package app.resident.core.data.model.keys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A key of the resident's apartment, with its loans, newest last as the server lists them.
 */
public class KeyRecord implements Parcelable {
    private int id;
    private String apartment;
    private int building;
    private int cardNo;
    /**
     * The key's own text label, returned by getKey; unlike KeyHistory's key field, it is text.
     */
    private String key;
    private int location;
    private int status;
    private int type;
    private String owner;
    private String photo;
    private String comment;
    private String description;
    private int isRequest;
    private String typeText;
    private String locationText;
    /**
     * Starts empty rather than null, so getLastUpdated can call isEmpty on a record built with the
     * default constructor.
     */
    private List<KeyHistory> history = new ArrayList<>();

    public KeyRecord() {
    }

    /**
     * Reads must match writeToParcel field for field; the history list comes back through
     * KeyHistory.CREATOR.
     */
    protected KeyRecord(Parcel in) {
        id = in.readInt();
        apartment = in.readString();
        building = in.readInt();
        cardNo = in.readInt();
        key = in.readString();
        location = in.readInt();
        status = in.readInt();
        type = in.readInt();
        owner = in.readString();
        photo = in.readString();
        comment = in.readString();
        description = in.readString();
        isRequest = in.readInt();
        typeText = in.readString();
        locationText = in.readString();
        history = in.createTypedArrayList(KeyHistory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(apartment);
        dest.writeInt(building);
        dest.writeInt(cardNo);
        dest.writeString(key);
        dest.writeInt(location);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeString(owner);
        dest.writeString(photo);
        dest.writeString(comment);
        dest.writeString(description);
        dest.writeInt(isRequest);
        dest.writeString(typeText);
        dest.writeString(locationText);
        // writeTypedList writes the count and then each loan through KeyHistory.writeToParcel.
        dest.writeTypedList(history);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild records, and arrays of them, from a Parcel.
     */
    public static final Creator<KeyRecord> CREATOR = new Creator<KeyRecord>() {
        @Override
        public KeyRecord createFromParcel(Parcel in) {
            return new KeyRecord(in);
        }

        @Override
        public KeyRecord[] newArray(int size) {
            return new KeyRecord[size];
        }
    };

    /**
     * The latest loan, or null for a key never lent.
     */
    public KeyHistory getLastUpdated() {
        // Example: with three loans, the entry at index 2 is returned.
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    /**
     * When the key was last signed out to its holder; "" for a key never lent.
     */
    public String getReceived() {
        KeyHistory last = getLastUpdated();
        // The date comes from the loan's added time, shown as dd/MM/yyyy; unparseable text gives
        // "".
        return last == null ? "" : last.getSignOutDate();
    }

    /**
     * Where the key is kept, as the server names the place.
     */
    public String getLocation() {
        // Returns the server's text, not the number set through setLocation; the two are set
        // separately.
        return locationText;
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public List<KeyHistory> getHistory() {
        // The live list is returned, so adding to it or reordering it changes what getLastUpdated
        // reports.
        return history;
    }

    public void addHistory(KeyHistory entry) {
        history.add(entry);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setCardNo(int cardNo) {
        this.cardNo = cardNo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsRequest(int isRequest) {
        this.isRequest = isRequest;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }
}
