/*
 * One static count for the whole process: zero at start, changed only through setCount.
 */
package app.common.core.util;

/**
 * Counts the dashboard's restarts after a failed start, across its instances.
 */
public class RetryCounter {
    private static int count;

    public static int getCount() {
        return count;
    }

    public static void setCount(int count) {
        RetryCounter.count = count;
    }
}
