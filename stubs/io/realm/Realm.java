package io.realm;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realm database, whose native library does not load on this JVM: objects are
 * kept in memory, per class, for the life of the process. Only the calls the app makes are here.
 */
public class Realm implements Closeable {
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(type, objects(type));
    }

    /**
     * Runs the writes of the transaction one transaction at a time.
     */
    public void executeTransaction(Transaction transaction) {
        // Here a transaction that throws keeps the writes it made before; Realm cancels the whole
        // transaction.
        synchronized (STORE) {
            transaction.execute(this);
        }
    }

    /**
     * This stub never checks for an open transaction; Realm throws IllegalStateException for
     * writes made outside one.
     */
    public void delete(Class<? extends RealmObject> type) {
        synchronized (STORE) {
            STORE.remove(type);
        }
    }

    /**
     * Stores the object and, as Realm does, the objects it links to.
     */
    public void insert(RealmObject object) {
        synchronized (STORE) {
            STORE.computeIfAbsent(object.getClass(), type -> new ArrayList<>()).add(object);
            for (Field field : object.getClass().getDeclaredFields()) {
                if (RealmObject.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        RealmObject linked = (RealmObject) field.get(object);
                        if (linked != null) {
                            insert(linked);
                        }
                    } catch (IllegalAccessException e) {
                        throw new RealmException(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Objects here are plain Java objects that any thread may use, so the object is its own copy.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return object;
    }

    @Override
    public void close() {
    }

    private static List<RealmObject> objects(Class<?> type) {
        synchronized (STORE) {
            List<RealmObject> objects = STORE.get(type);
            // The query gets a copy taken now; a real Realm query reads the data when findFirst
            // runs.
            return objects == null ? new ArrayList<>() : new ArrayList<>(objects);
        }
    }
}
