/*
 * Collects booleans in one process-wide list. clear swaps in a new list rather than emptying the
 * old one, so a list fetched earlier through getLog keeps its old entries.
 */
package app.realm;

import java.util.ArrayList;

public class BooleanLog {
    private static ArrayList<Boolean> log = new ArrayList<>();;

    public static void add(boolean value) {
        log.add(value);
    }

    public static void clear() {
        log = new ArrayList<>();
    }

    public static ArrayList<Boolean> getLog() {
        return log;
    }
}
