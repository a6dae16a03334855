/*
 * Wraps a growable list of ListingItem entries with append, size, bounds-checked lookup and
 * in-place sorting by name.
 */
package app.model.listing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListingItemList {

    private List<ListingItem> items = new ArrayList<>();

    public ListingItemList() {

    }

    public void add(ListingItem dir) {
        items.add(dir);
    }

    public int size() {
        return items.size();
    }

    public ListingItem get(int position) {

        // Out-of-range positions, negatives included, give null rather than an exception, so
        // callers must check the result.
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    public void sortByName() {
        Collections.sort(items);
    }

}
