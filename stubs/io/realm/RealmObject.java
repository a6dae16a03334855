package io.realm;

/**
 * Stand-in for Realm's base of stored objects.
 */
public abstract class RealmObject {
}
