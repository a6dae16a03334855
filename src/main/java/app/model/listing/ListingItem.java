/*
 * Named, ranked item with a description, whose natural order is by name so that lists of these can
 * be sorted.
 */
package app.model.listing;

public class ListingItem implements Comparable<ListingItem> {

    private String name;
    private String description;
    private int rank;

    public ListingItem() {

    }

    /**
     * Uses String's case-sensitive order, so "Zoo" sorts before "apple" because 'Z' is 90 and 'a'
     * is 97. An argument with a null name compares as equal to this item.
     */
    @Override
    public int compareTo(ListingItem dir) {

        if (dir.getName() == null) {
            return 0;
        }

        return this.getName().compareTo(dir.getName());
    }

    public String getDescription() {
        return description;
    }

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public void setIndex(int index) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubtitle(String subtitle) {
    }

    public void setPosition(int position) {
    }

    public void setScore(Integer score) {
    }

    public void setNote(String note) {
    }
}
