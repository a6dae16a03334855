/*
 * Holds a title, subtitle and value as three mutable strings read and written through accessors.
 */
package app.parcel;

public class Entry {
    /**
     * Each field starts as an empty string, so getters return "" rather than null unless a setter
     * passes null in.
     */
    String title = "";
    String subtitle = "";
    String value = "";

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setExtra(String extra) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
