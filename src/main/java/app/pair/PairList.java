/*
 * Wraps a list of Pair items; setItems stores the caller's own list rather than a copy.
 */
package app.pair;

import java.util.List;

public class PairList {
    List<Pair> items;

    public List<Pair> getItems() {
        return items;
    }

    public void setItems(List<Pair> items) {
        this.items = items;
    }

    public void setSize(Integer size) {
    }
}
