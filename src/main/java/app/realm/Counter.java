/*
 * Keeps one int shared across the process, starting at 0, read and replaced through static
 * accessors.
 */
package app.realm;

public class Counter {
    private static int value = 0;
    public static int getValue() {
        return value;
    }

    public static void setValue(int value) {
        Counter.value = value;
    }
}
