package io.realm.exceptions;

/**
 * Stand-in for Realm's error of a failed database call.
 */
public class RealmException extends RuntimeException {
    /**
     * Only the message constructor is here; Realm's own RealmException also has a constructor that
     * takes a cause.
     */
    public RealmException(String message) {
        super(message);
    }
}
