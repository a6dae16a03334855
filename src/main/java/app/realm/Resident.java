/*
 * Stores a resident record as a Realm object: names, contact numbers, email, username, apartment,
 * photo URL, a secondary string and a linked Branch. fromJson maps a JSON object into the fields
 * through the apply methods. The static helpers use the default Realm to read the first resident,
 * delete them all, or replace them with one. Many getters, such as getEmailText or getIdValue,
 * only forward to the plain getter of the same field.
 */
package app.realm;

import app.core.client.util.JsonUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;

import org.json.JSONObject;

public class Resident extends RealmObject {

    private int id;
    private String apartment;
    private Branch branch;
    private String email;
    private String firstName;
    private String lastName;
    private String mobile;
    private String phone;
    private String photoUrl;
    private String secondary;
    private String username;

    /**
     * Every string starts as "", and branch starts as a new Branch whose own constructor gives it
     * empty defaults, so a fresh Resident has a non-null branch.
     */
    public Resident() {
        setId(0);
        setApartment("");
        setBranch(new Branch());
        setEmail("");
        setFirstName("");
        setLastName("");
        setMobile("");
        setPhone("");
        setPhotoUrl("");
        setSecondary("");
        setUsername("");
    }

    public String getMobile() {
        return mobile;
    }

    public void setBranch(Branch branch) {
        this.branch = branch;
    }

    public Branch getBranch() {
        return branch;
    }

    public String getApartment() {
        return apartment;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public String getUsername() {
        return username;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPhone() {
        return phone;
    }

    public String getApartmentLabel() {
        return this.getApartment();
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmailText() {
        return this.getEmail();
    }

    public int getId() {
        return id;
    }

    public String getFirstNameText() {
        return this.getFirstName();
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Treats a null last name as empty, so "Ann" and null give "Ann " with a trailing space, and
     * "Ann" and "Lee" give "Ann Lee".
     */
    public String getFullName() {
        return this.getFirstName() + " " + (this.getLastName() != null ? this.getLastName() : "");
    }

    public int getIdValue() {
        return this.getId();
    }

    public String getLastNameText() {
        return this.getLastName();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getMobileText() {
        return this.getMobile();
    }

    public String getPhoneText() {
        return this.getPhone();
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhotoUrlText() {
        return this.getPhotoUrl();
    }

    public String getEmail() {
        return email;
    }

    public void applyApartment(final String value) {
        this.setApartment(value);
    }

    public String getSecondary() {
        return secondary;
    }

    public void applyBranch(Branch branch) {
        this.setBranch(branch);
    }
    public void applyEmail(final String value) {
        this.setEmail(value);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void applyFirstName(final String value) {
        this.setFirstName(value);
    }

    public void applyId(final int value) {
        this.setId(value);
    }
    public void applyLastName(final String value) {
        this.setLastName(value);
    }
    public void applyMobile(final String value) {
        this.setMobile(value);
    }

    public void applyPhone(final String value) {
        this.setPhone(value);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void applyPhotoUrl(final String value) {
        this.setPhotoUrl(value);
    }
    public void applySecondary(final String value) {
        this.setSecondary(value);
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }
    public void applyUsername(final String value) {
        this.setUsername(value);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Reads most strings through JsonUtils.getString, but phone uses optString with a null
     * fallback, so a missing phone key stores null rather than "". branch is not touched here and
     * keeps whatever it held before.
     */
    public static void fromJson(final Resident realmObject, final JSONObject jsonObject) {

        realmObject.applyApartment(JsonUtils.getString("apartment", jsonObject));
        realmObject.applyFirstName(JsonUtils.getString("first_name", jsonObject));
        realmObject.applyEmail(JsonUtils.getString("email", jsonObject));
        realmObject.applyUsername(JsonUtils.getString("username", jsonObject));
        realmObject.applySecondary(JsonUtils.getString("secondary", jsonObject));
        realmObject.applyMobile(JsonUtils.getString("mobile", jsonObject));
        realmObject.applyPhone(jsonObject.optString("phone", null));
        // photoUrl changes only when "photo" is a JSON object; its "url" key is then read, giving
        // "" if absent. In any other case the earlier photoUrl stays.
        if (jsonObject.optJSONObject("photo") != null) {
            realmObject.applyPhotoUrl(jsonObject.optJSONObject("photo").optString("url"));
        }
        // A missing id becomes 0.
        realmObject.applyId(jsonObject.optInt("id", 0));
        realmObject.applyLastName(JsonUtils.getString("last_name", jsonObject));
    }

    /**
     * Returns the first stored Resident, or null when none exists; a RealmException yields a new
     * unmanaged Resident with empty defaults instead.
     */
    public static Resident findFirst() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(Resident.class).findFirst();
        } catch (RealmException e) {
            // realm error
            return new Resident();
        }
    }

    /**
     * Deletes every Resident row in one transaction on the default Realm.
     */
    public static void deleteAll() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> realm1.delete(Resident.class));
        }
    }


    /**
     * Clears all Resident rows and inserts the given one in a single transaction. After success it
     * is the only stored resident, and a failure rolls both steps back.
     */
    public static void persist(final Resident resident) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {
                realm1.delete(Resident.class);
                realm1.insert(resident);
            });
        }
    }
}
