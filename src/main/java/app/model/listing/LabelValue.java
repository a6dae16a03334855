/*
 * Pairs a label with a value as two strings, each starting empty so getters return non-null until
 * set.
 */
package app.model.listing;

public class LabelValue {

    String label = "";
    String value = "";

    public LabelValue() {
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
