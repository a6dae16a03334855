/*
 * Subclasses supply the row layout and view holder, and the screen adds each page and the server
 * total. loadMore then decides from items, pagination and askedAt whether to ask the listener
 * again. Asking is guarded, so each page is requested once however many scroll events arrive.
 */
package app.resident.core.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads itself page by page: it asks its listener for the first page as soon as the
 * listener is set, and for the next one whenever the last row comes into view while the server
 * has more than the list holds.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected List<T> items = new ArrayList<>();
    /**
     * The server's count of all items; unknown until the first page arrives.
     */
    private int pagination = -1;
    /**
     * How many items the list held when it last asked, so that it asks once per page.
     */
    private int askedAt = -1;
    private OnLoadMoreListener onLoadMoreListener;

    public abstract int getLayoutId();

    public abstract RecyclerView.ViewHolder newViewHolder(View view);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<T> page) {
        // Rows are not announced to RecyclerView here; the caller must notify the adapter before
        // they appear.
        items.addAll(page);
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }

    public void attachTo(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // once the last row is showing.
                if (!view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        loadMore();
    }

    private void loadMore() {
        // Example: with a total of 45 and 40 rows, the list asks once and askedAt becomes 40.
        // Further scrolls at 40 rows ask nothing until the next page lands, and at 45 rows more is
        // false. An empty page leaves the size unchanged, so no new request follows.
        boolean more = pagination < 0 || items.size() < pagination;
        if (onLoadMoreListener != null && more && askedAt != items.size()) {
            askedAt = items.size();
            onLoadMoreListener.onLoadMore();
        }
    }
}
