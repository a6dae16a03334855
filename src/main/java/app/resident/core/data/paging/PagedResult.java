/*
 * Carries what the server returned as it is. getPagination gives the total count, which
 * LoadMoreAdapter.setPagination compares with the rows the list holds.
 */
package app.resident.core.data.paging;

import java.util.List;

/**
 * One page of a list, with the server's count of all items, which tells the list when to stop
 * asking for more.
 */
public class PagedResult<T> {
    private final int total;
    private final List<T> items;

    public PagedResult(int total, List<T> items) {
        this.total = total;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public int getPagination() {
        return total;
    }
}
