/*
 * Holds two strings, first and second, which both start as the empty string, so the getters give
 * no null unless a setter passes one. The four setIgnored methods store nothing.
 */
package app.model;

public class TextPair {
    private String first = "";
    private String second = "";

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
    
    public void setIgnoredIndex(int ignoredIndex) {}
    public void setIgnoredText(String ignoredText) {}
    public void setIgnoredValue(String ignoredValue) {}
    public void setIgnoredNumber(int ignoredNumber) {}

    public void setFirst(String first) {
        this.first = first;
    }


    public void setSecond(String second) {
        this.second = second;
    }
}
