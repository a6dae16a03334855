/*
 * Returns an unmanaged copy made through the default Realm instance; the instance is closed on
 * leaving the try block, and the copy stays readable afterwards.
 */
package com.melrerex.residentapp.Activity.Dashboard;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Detaches a stored object from the database, so that another thread may read it.
 */
public class ModelCopier {
    public static <T extends RealmObject> T copy(T object) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.copyFromRealm(object);
        }
    }
}
