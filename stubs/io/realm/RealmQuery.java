package io.realm;

import java.util.List;

/**
 * Stand-in for Realm's query: the objects of one class, in the order they were stored.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> type;
    private final List<RealmObject> objects;

    RealmQuery(Class<E> type, List<RealmObject> objects) {
        this.type = type;
        this.objects = objects;
    }

    public E findFirst() {
        return objects.isEmpty() ? null : type.cast(objects.get(0));
    }
}
