/*
 * Fragment for one tab of the notification centre. Its boolean argument picks the list: true gives
 * Ranking.getTopRankings and false gives Ranking.getRecentRankings. Each resume reads that list,
 * binds it to a new NotificationAdapter, and shows the empty-state text when the list has no
 * items. A tap passes the chosen item to NotificationDetailActivity through a static setter and
 * then starts that screen.
 */
package com.melrerex.residentapp.Activity.NotificationCenter.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.NotificationCenter.NotificationDetailActivity;

import app.core.client.util.DateUtils;
import app.ranking.Ranking;

import java.util.List;

/**
 * One tab of the notification centre: the notifications of the last fetch, unread ones marked.
 * A tap opens the notification.
 */
public class NotificationListFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the tab's boolean and onResume reads it back.
     */
    private static final String MAINTENANCE_KEY = "NotificationListFragment.MAINTENANCE_KEY";

    public static NotificationListFragment newInstance(boolean maintenance) {
        NotificationListFragment fragment = new NotificationListFragment();
        Bundle args = new Bundle();
        args.putBoolean(MAINTENANCE_KEY, maintenance);
        // The arguments are restored when the fragment is re-created, so the tab keeps its choice
        // of list.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_notification_list, container, false);
    }

    /**
     * Built again on every resume, so a notification read in its own screen loses its mark.
     */
    @Override
    public void onResume() {
        super.onResume();
        // requireArguments throws IllegalStateException for a fragment made without arguments, so
        // create it through newInstance.
        List<Ranking> notifications = requireArguments().getBoolean(MAINTENANCE_KEY) ? Ranking.getTopRankings() : Ranking.getRecentRankings();
        RecyclerView list = requireView().findViewById(R.id.rclNotifications);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new NotificationAdapter(notifications));
        // An empty list shows txtEmpty; otherwise the text is removed from the layout with GONE.
        requireView().findViewById(R.id.txtEmpty).setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
        private final List<Ranking> notifications;

        NotificationAdapter(List<Ranking> notifications) {
            this.notifications = notifications;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.r_notification_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Ranking notification = notifications.get(position);
            // The row title comes from getSubtitle and the time from getTitle, formatted by
            // DateUtils.
            holder.title.setText(notification.getSubtitle());
            holder.time.setText(DateUtils.formatDate(notification.getTitle()));
            // The server sends no read time for a notification never opened.
            holder.unread.setVisibility("null".equals(notification.getIdentifier()) ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // The static setter must run before startActivity, because the detail screen is
                // given no extras.
                NotificationDetailActivity.setCurrentNotification(notification);
                v.getContext().startActivity(new Intent(v.getContext(), NotificationDetailActivity.class));
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list given at construction, which is kept by reference.
            return notifications.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView time;
            final View unread;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.txtNotiTitle);
                time = view.findViewById(R.id.txtNotiTime);
                unread = view.findViewById(R.id.viewUnread);
            }
        }
    }
}
