/*
 * Holds one string key and one string value as a mutable pair; both start null until set.
 */
package app.pair;

public class Pair {
    String key;
    String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
