/*
 * Keeps one expiry date in the default Realm. save deletes every stored License and inserts the
 * given one in a single transaction, so readers see either the old record or the new one, and at
 * most one remains.
 */
package app.common.core.data.model.realm;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;

/**
 * Until when the dashboard checks for a newer version of the app. It holds one record.
 */
public class License extends RealmObject {
    private Date expiryDate;

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Replaces the stored record.
     */
    public static void save(License license) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transaction -> {
                transaction.delete(License.class);
                transaction.insert(license);
            });
        }
    }
}
