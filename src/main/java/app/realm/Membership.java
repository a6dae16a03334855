/*
 * Stores a membership record as a Realm object: id, name, group, role and an int named old.
 * fromJson copies JSON fields in through the apply methods. The static helpers open the default
 * Realm to read the first row, delete all rows, or replace all rows with one.
 */
package app.realm;

import io.realm.Realm;
import io.realm.RealmObject;

import org.json.JSONObject;

public class Membership extends RealmObject {

    private int id;
    private String name;
    private String group;
    private String role;
    private int old;

    /**
     * Defaults every field to "" or 0, so a fresh object has no null strings.
     */
    public Membership() {
        setGroup("");
        setId(0);
        setName("");
        setOld(0);
        setRole("");
    }

    public int getIdValue() {
        return this.getId();
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOld(int old) {
        this.old = old;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getRole() {
        return role;
    }

    public int getOld() {
        return old;
    }

    public void applyGroup(String value) {
        this.setGroup(value);
    }

    public void applyId(int value) {
        this.setId(value);
    }

    public void applyName(String value) {
        this.setName(value);
    }

    public void applyOld(int value) {
        this.setOld(value);
    }

    public void applyRole(String value) {
        this.setRole(value);
    }

    /**
     * When a key is missing, optInt falls back to 0 and optString to "", so each call sets all
     * five fields.
     */
    public static void fromJson(final Membership realmObject, final JSONObject jsonObject) {
        realmObject.applyId(jsonObject.optInt("id", 0));
        realmObject.applyName(jsonObject.optString("name"));
        realmObject.applyGroup(jsonObject.optString("group"));
        realmObject.applyOld(jsonObject.optInt("old", 0));
        realmObject.applyRole(jsonObject.optString("role"));
    }

    /**
     * Returns null when no Membership is stored; unlike Branch.findFirst, a RealmException is not
     * caught and reaches the caller.
     */
    public static Membership findFirst() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(Membership.class).findFirst();
        }
    }

    public static void deleteAll() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> realm1.delete(Membership.class));
        }
    }

    /**
     * Deletes every Membership row and inserts the given one in the same transaction. If the
     * insert throws, the delete is rolled back and the old rows stay.
     */
    public static void persist(final Membership group) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {
                realm1.delete(Membership.class);
                realm1.insert(group);
            });
        }
    }

    public void setRole(String role) {
        this.role = role;
    }
}
