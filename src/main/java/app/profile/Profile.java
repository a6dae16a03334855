/*
 * Holds one person's profile and passes it between Android components as a Parcelable. It covers
 * names, contact numbers, address parts, emergency contact, company, and numeric id, type, user
 * id, status and zone id. Every field starts at "" or 0, setters and getters reach most of them,
 * and writeToParcel and the Parcel constructor move all twenty-four fields in one fixed order.
 * getStatusLabel turns the numeric status into a localized resource string, and getFullName joins
 * the two name parts.
 */
package app.profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melrerex.landmark.R;

public class Profile implements Parcelable {

    private int id = 0;
    private int type = 0;
    private int userId = 0;
    private String name = "";
    private String firstName = "";
    private String lastName = "";
    private String phone = "";
    private String company = "";
    private String address = "";
    private String postcode = "";
    private String email = "";
    private int status = 0;
    private String photo = "";
    private int zoneId= 0;
    private String city = "";
    private String emergency = "";
    private String emergencyPhone = "";
    /**
     * mobile, visits, website, fax and remarks have no accessors in this class, so they are filled
     * and read back only through the two parcel methods.
     */
    private String mobile = "";
    private int visits = 0;
    private String website = "";
    private String suburb = "";
    private String fax = "";
    private String state = "";
    private String remarks = "";

    public Profile() {

    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getName() {
        return name;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Status 1 picks profile_status_tenant; any other value, 0 included, picks
     * profile_status_owner, so an unset status shows the owner label. A Context is needed to
     * resolve the string resource.
     */
    public String getStatusLabel(Context context) {
        return context.getString(status == 1 ? R.string.profile_status_tenant : R.string.profile_status_owner);
    }

    public String getEmail() {
        return email;
    }

    /**
     * Field order must mirror writeToParcel exactly. Ints and strings are read back by position,
     * so swapping two reads of the same type silently moves data between fields, and mixing types
     * misaligns every later read.
     */
    protected Profile(Parcel pc) {
        id = pc.readInt();
        type = pc.readInt();
        userId = pc.readInt();
        // A null string written by writeToParcel comes back as null, so the empty-string defaults
        // do not hold for unparceled objects.
        name = pc.readString();
        firstName = pc.readString();
        lastName = pc.readString();
        phone = pc.readString();
        company = pc.readString();
        address = pc.readString();
        postcode = pc.readString();
        email = pc.readString();
        status = pc.readInt();
        photo = pc.readString();
        zoneId = pc.readInt();
        city = pc.readString();
        emergency = pc.readString();
        emergencyPhone = pc.readString();
        mobile = pc.readString();
        visits = pc.readInt();
        website = pc.readString();
        suburb = pc.readString();
        fax = pc.readString();
        state = pc.readString();
        remarks = pc.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparceling; createFromParcel delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmergency() {
        return emergency;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Joins first and last name with one space, e.g. "Ann" and "Lee" give "Ann Lee"; with an empty
     * last name the result keeps a trailing space, "Ann ".
     */
    public String getFullName() {
        return firstName+ " " + lastName;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public int getType() {
        return type;
    }

    public String getCity() {
        return city;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPostcode() {
        return postcode;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The flags argument is not read; the output depends only on the fields, written in the order
     * the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phone);
        dest.writeString(company);
        dest.writeString(address);
        dest.writeString(postcode);
        dest.writeString(email);
        dest.writeInt(status);
        dest.writeString(photo);
        dest.writeInt(zoneId);
        dest.writeString(city);
        dest.writeString(emergency);
        dest.writeString(emergencyPhone);
        dest.writeString(mobile);
        dest.writeInt(visits);
        dest.writeString(website);
        dest.writeString(suburb);
        dest.writeString(fax);
        dest.writeString(state);
        dest.writeString(remarks);
    }

    public String getSuburb() {
        return suburb;
    }

    /**
     * Sets the single name field, which is separate from firstName and lastName and is not used by
     * getFullName.
     */
    public void setName(String x) {
          name = x;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
