/*
 * Stores a branch record as a Realm object and fills it from JSON. fromJson pushes each JSON field
 * through an apply method into its setter, and the constructor gives every field except identify a
 * non-null default. The static helpers open the default Realm to read the first stored branch or
 * delete all of them. Several getters combine two fields or forward to another getter, as noted on
 * each.
 */
package app.realm;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;

import org.json.JSONObject;

public class Branch extends RealmObject {
    private int id;
    private String photo;
    private String name;
    private String address;
    private String postcode;
    private String suburb;
    private String identify;
    private String wCode;
    private String state;

    /**
     * identify gets no default here, so it stays null until fromJson or setIdentify sets it.
     */
    public Branch() {
        setSuburb("");
        setAddress("");
        setId(0);
        setName("");
        setPostcode("");
        setWCode("");
        setPhoto("");
        setState("");
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getPhoto() {
        return photo;
    }

    public void setWCode(String wCode) {
        this.wCode = wCode;
    }

    /**
     * Joins address and suburb with ", ": address "A" and suburb "B" give "A, B".
     */
    public String getAddressAndState() {
        return getAddress()+", "+getSuburb();
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Joins state and postcode with one space, e.g. state "X" and postcode "1" give "X 1".
     */
    public String getPhotoAndCode() {
        return getState() + " " + getPostcode();
    }

    public int getId() {
        return id;
    }

    public int getIdValue() {
        return this.getId();
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * Returns the identify value through getIdentify.
     */
    public String getPostcodeValue() {
        return this.getIdentify();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameValue() {
        return this.getName();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the wCode value through getWCode.
     */
    public String getStateValue() {
        return this.getWCode();
    }

    public String getIdentify() {
        return identify;
    }

    public String getSuburbValue() {
        return this.getSuburb();
    }


    public void applyAddress(final String value) {
        this.setAddress(value);
    }

    public void applyId(final int value) {
        this.setId(value);
    }

    public void applyIdentify(final String value) {
        this.setIdentify(value);
    }

    public void applyName(final String value) {
        this.setName(value);
    }

    public void applyPhoto(final String value) {
        this.setPhoto(value);
    }

    public void applyWCode(final String value) {
        this.setWCode(value);
    }

    public void applyState(final String value) {
        this.setState(value);
    }

    public void applySuburb(final String value) {
        this.setSuburb(value);
    }

    public void applyPostcode(final String value) {
        this.setPostcode(value);
    }

    public String getPostcode() {
        return postcode;
    }

    public String getAddress() {
        return address;
    }

    public String getWCode() {
        return wCode;
    }

    public String getState() {
        return state;
    }

    /**
     * Missing keys fall back to the org.json defaults, 0 from optInt and "" from optString. Every
     * call therefore overwrites all nine fields, even with those defaults.
     */
    public static void fromJson(final Branch realmObject, final JSONObject jsonObject) {
        Log.e("check_kkk",jsonObject.toString());
        realmObject.applyId(jsonObject.optInt("id"));
        realmObject.applyName(jsonObject.optString("name"));
        realmObject.applyAddress(jsonObject.optString("address"));
        realmObject.applyPhoto(jsonObject.optString("photo"));
        realmObject.applyState(jsonObject.optString("state"));
        realmObject.applySuburb(jsonObject.optString("suburb"));
        realmObject.applyIdentify(jsonObject.optString("identify"));
        realmObject.applyPostcode(jsonObject.optString("postcode"));
        realmObject.applyWCode(jsonObject.optString("wCode"));
    }

    /**
     * Returns the first stored Branch, or null when Realm holds none. A RealmException instead
     * yields a new unmanaged Branch carrying the constructor's empty defaults.
     */
    public static Branch findFirst() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(Branch.class).findFirst();
        } catch (RealmException e) {
            // realm error
            return new Branch();
        }
    }

    /**
     * Removes every Branch row inside one transaction on the default Realm, which the try block
     * closes afterwards.
     */
    public static void deleteAll() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> realm1.delete(Branch.class));
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setState(String state) {
        this.state = state;
    }
}
