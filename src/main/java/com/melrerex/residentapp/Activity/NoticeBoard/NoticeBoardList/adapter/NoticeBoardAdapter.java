/*
 * Binds notice records into list rows on top of LoadMoreAdapter, which supplies the items list and
 * the layout and holder hooks used here. Each row shows a record's note and date text, and tapping
 * it opens NoticeBoardDetailActivity with that record in the Intent. The row's view holder catches
 * the click and forwards it to a listener that onBindViewHolder replaces on every bind.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardList.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail.NoticeBoardDetailActivity;

import app.parcel.ParcelRecord;
import app.resident.core.ui.adapter.LoadMoreAdapter;

public class NoticeBoardAdapter extends LoadMoreAdapter<ParcelRecord> {

    @Override
    public int getLayoutId() {
        return R.layout.r_notice_board_a_notice_board_list;
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View view) {
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders of any other type are left as they are.
        if (viewHolder instanceof NoticeViewHolder) {
            final NoticeViewHolder holder = (NoticeViewHolder) viewHolder;
            holder.nameText.setText(items.get(position).getNote());
            holder.dateText.setText(items.get(position).getDateText());
            // The listener reads items at the position passed to this bind call.
            holder.setClickListener(new ItemClickListener() {
                @Override
                public void onItemClick() {
                    // The row's own view supplies the Context used to start the activity.
                    Intent intent = new Intent(holder.dateText.getContext(), NoticeBoardDetailActivity.class);
                    // The record is passed as a Parcelable under "NOTICE_KEY".
                    intent.putExtra("NOTICE_KEY", items.get(position));
                    holder.dateText.getContext().startActivity(intent);
                }
            });
        }
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView dateText;
        ItemClickListener clickListener;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtNoticeName);
            dateText = itemView.findViewById(R.id.txtNoticeDate);
            // Clicks are taken on the view with id parent inside the row, not on itemView itself.
            itemView.findViewById(R.id.parent).setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void onClick(View v) {
            // A holder that has not been bound yet has no listener, so its clicks do nothing.
            if (clickListener != null) {
                clickListener.onItemClick();
            }
        }
    }

    interface ItemClickListener {
        void onItemClick();
    }
}
