/*
 * A parcel record sent between screens as a Parcelable, with getters that turn its server fields
 * into display text. Its name hides android.os.Parcel, so the parcelling code spells that class
 * out in full. Dates stay as server text and are formatted on each call. The staff and sent
 * getters read only the first contact, and isDelivered decides from the collection time alone.
 */
package app.resident.core.data.model.parcel;

import android.os.Parcelable;

import app.core.client.util.DateUtils;
import app.model.parcel.ParcelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A parcel that reached the building for the resident: received at the desk, the resident told
 * by staff, then collected by whoever signed for it. Times come as the server's date-time text.
 */
public class Parcel implements Parcelable {
    private int id;
    private int building;
    private String apartment;
    private String code;
    private String addressed;
    private String resident;
    private String mobile;
    private String receive;
    private String collected;
    private String finish;
    private int category;
    private String location;
    private int status;
    private String comment;
    private String sigName;
    private String sigNumber;
    private String sigComment;
    private String notified;
    private int verified;
    private int archived;
    private String typeText;
    private int type;
    /**
     * Kept in the order contacts are added; the getters treat index 0 as the first person told.
     */
    private List<ParcelContact> contacts = new ArrayList<>();
    /**
     * May be null when no signature was set; getSignatureUrl checks for that.
     */
    private ParcelItem signature;

    public Parcel() {
    }

    /**
     * Reads follow writeToParcel exactly; a field added to one side and not the other, or out of
     * place, shifts every value after it.
     */
    protected Parcel(android.os.Parcel in) {
        id = in.readInt();
        building = in.readInt();
        apartment = in.readString();
        code = in.readString();
        addressed = in.readString();
        resident = in.readString();
        mobile = in.readString();
        receive = in.readString();
        collected = in.readString();
        finish = in.readString();
        category = in.readInt();
        location = in.readString();
        status = in.readInt();
        comment = in.readString();
        sigName = in.readString();
        sigNumber = in.readString();
        sigComment = in.readString();
        notified = in.readString();
        verified = in.readInt();
        archived = in.readInt();
        typeText = in.readString();
        type = in.readInt();
        // Contacts are rebuilt through ParcelContact.CREATOR, and the signature through
        // ParcelItem's class loader.
        contacts = in.createTypedArrayList(ParcelContact.CREATOR);
        signature = in.readParcelable(ParcelItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(building);
        dest.writeString(apartment);
        dest.writeString(code);
        dest.writeString(addressed);
        dest.writeString(resident);
        dest.writeString(mobile);
        dest.writeString(receive);
        dest.writeString(collected);
        dest.writeString(finish);
        dest.writeInt(category);
        dest.writeString(location);
        dest.writeInt(status);
        dest.writeString(comment);
        dest.writeString(sigName);
        dest.writeString(sigNumber);
        dest.writeString(sigComment);
        dest.writeString(notified);
        dest.writeInt(verified);
        dest.writeInt(archived);
        dest.writeString(typeText);
        dest.writeInt(type);
        // Writes the contact count and then each contact, which the constructor reads back as a
        // new list.
        dest.writeTypedList(contacts);
        dest.writeParcelable(signature, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls these to rebuild parcels and arrays of them; createFromParcel goes to the
     * protected constructor.
     */
    public static final Creator<Parcel> CREATOR = new Creator<Parcel>() {
        @Override
        public Parcel createFromParcel(android.os.Parcel in) {
            return new Parcel(in);
        }

        @Override
        public Parcel[] newArray(int size) {
            return new Parcel[size];
        }
    };

    public String getReceived() {
        // Server date-time text becomes "dd/MM/yyyy, h:mma", so a receipt at 3:05 PM shows its day
        // followed by ", 3:05PM". Text that does not parse, or null, comes back unchanged.
        return DateUtils.formatDate(receive);
    }

    /**
     * Delivered once somebody collected it; until then the server sends no collection time.
     */
    public boolean isDelivered() {
        // The "null" test covers a JSON null that was read as the text "null"; any other non-empty
        // text, even one that is not a date, counts as delivered.
        return collected != null && !collected.isEmpty() && !collected.equals("null");
    }

    public String getCollector() {
        return sigName;
    }

    public String getCollectDate() {
        // Same formatting as getReceived; for an undelivered parcel this returns the collected
        // text as it is, which may be null.
        return DateUtils.formatDate(collected);
    }

    /**
     * The staff member who told the resident, from the first contact; "" when nobody was told.
     */
    public String getStaffName() {
        // Only the first contact counts; its staff text is returned unchanged, null included.
        return contacts.isEmpty() ? "" : contacts.get(0).getStaff();
    }

    public String getSentDate() {
        // Uses the first contact's sent time, formatted like getReceived; with no contacts it
        // gives "" without parsing anything.
        return contacts.isEmpty() ? "" : DateUtils.formatDate(contacts.get(0).getSent());
    }

    public String getComment() {
        return comment;
    }

    /**
     * The address of the collector's signature image; "" without one.
     */
    public String getSignatureUrl() {
        // ParcelItem.getSecondCode supplies the text, which is returned as given.
        return signature == null ? "" : signature.getSecondCode();
    }

    public void addContact(ParcelContact contact) {
        // Appends, so the first contact added stays the one that the staff and sent getters read.
        contacts.add(contact);
    }

    public void setSignature(ParcelItem signature) {
        this.signature = signature;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAddressed(String addressed) {
        this.addressed = addressed;
    }

    public void setResident(String resident) {
        this.resident = resident;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSigName(String sigName) {
        this.sigName = sigName;
    }

    public void setSigNumber(String sigNumber) {
        this.sigNumber = sigNumber;
    }

    public void setSigComment(String sigComment) {
        this.sigComment = sigComment;
    }

    public void setNotified(String notified) {
        this.notified = notified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setArchived(int archived) {
        this.archived = archived;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public void setType(int type) {
        this.type = type;
    }
}
