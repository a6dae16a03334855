/*
 * Shows a branch's notices as a paged list that grows as the user scrolls. setupRecyclerView
 * installs a fresh NoticeBoardAdapter whose load-more listener calls loadNotices. loadNotices asks
 * NoticeBoardRepository for the page held in pageNumber. On success it appends the items and
 * pagination to whichever adapter is current, then advances pageNumber. onResume resets pageNumber
 * and rebuilds the adapter, so the list starts over each time the screen returns, while the unread
 * badge follows PushNotificationService.hasUnreadNotification on resume and on each change of the
 * dashboard's badge LiveData.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardList;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardList.adapter.NoticeBoardAdapter;
import com.melrerex.residentapp.Services.PushNotificationService;

import app.realm.Branch;
import e.d.a.b.model.RequestParams;

public class NoticeBoardListActivity extends BaseToolbarActivity {
    private NoticeBoardRepository noticeRepository = new NoticeBoardRepository();
    /**
     * Number of the next page to request; starts at 1 and rises by one after each accepted page.
     */
    private int pageNumber = 1;
    private RecyclerView recyclerView;

    public void loadNotices() {
        RequestParams params = new RequestParams();
        params.setPage(pageNumber);

        // Results for a page that is no longer the current one are ignored
        int loadingPage = pageNumber;
        // The branch id comes from the first stored Branch, so the list is for that branch only.
        noticeRepository.fetchNoticePage(
                this,
                Branch.findFirst().getIdValue(),
                params,
                pagedResults -> {
                    // Example: page 2 is requested, then onResume resets pageNumber to 1; the
                    // page-2 reply sees 2 != 1 and is dropped instead of landing in the new empty
                    // adapter.
                    if (loadingPage == pageNumber) {
                        ((NoticeBoardAdapter) recyclerView.getAdapter()).addItems(pagedResults.getItems());
                        ((NoticeBoardAdapter) recyclerView.getAdapter()).setPagination(pagedResults.getPagination());
                        recyclerView.getAdapter().notifyDataSetChanged();
                        pageNumber++;
                    }
                },
                error -> {
                    // resumed comes from the base class; errors that arrive while the screen is
                    // not in front are dropped without a dialog.
                    if (resumed) {
                        showErrorDialog(getString(R.string.Error), error, null);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_notice_board_list);
        initToolbar();
        PushNotificationService.setupNotificationButtons(this, this);
        DashboardActivity.notificationBadgeLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // This observer only ever shows the badge; hiding it happens in onResume.
                if (PushNotificationService.hasUnreadNotification) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is built on every resume, so previously loaded items are discarded.
        // pageNumber is reset to match the empty adapter, before it asks for its first page.
        pageNumber = 1;
        setupRecyclerView();
        if (PushNotificationService.hasUnreadNotification) {
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }
    }

    public void initToolbar() {
        setToolbarTitle(getString(R.string.notice_board_title));
    }

    public void setupRecyclerView() {
        recyclerView = findViewById(R.id.rclNoticeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // onResume runs this again; the divider is added only once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        NoticeBoardAdapter adapter = new NoticeBoardAdapter();
        adapter.attachTo(recyclerView);
        recyclerView.setAdapter(adapter);
        // Each load-more signal from the adapter leads to one loadNotices call for the current
        // pageNumber.
        adapter.setOnLoadMoreListener(() -> loadNotices());
    }
}
