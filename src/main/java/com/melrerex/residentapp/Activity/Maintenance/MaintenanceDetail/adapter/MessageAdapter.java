/*
 * Lists the messages of a maintenance request, reading every row and the row count from the static
 * cache returned by Directory.getCachedEntries(). Each row shows name, text and a reformatted
 * timestamp. It is styled by whether the current member wrote it (member id equals the parsed
 * email field) and by its status (the parsed phone field). Only the member's own rows with a
 * status other than 2 open EditDialogListener. The adapter keeps the context and repository that
 * the edit dialog and its update and delete listeners use.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.MaintenanceRepository;

import app.realm.Membership;
import app.model.listing.Directory;

import app.core.client.util.DateUtils;

import java.util.Date;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
  /**
   * Set when the first view holder is created and used later by the dialog listeners; it is null
   * before any row is created.
   */
  Context context;
  /**
   * One repository per adapter. The update and delete listeners reach it through the adapter.
   */
  MaintenanceRepository messageRepository = new MaintenanceRepository();

  @NonNull @Override
  public MessageAdapter.MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    context = parent.getContext();
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.a_message_maintenance, parent, false);
    return new MessageViewHolder(view);
  }

  @Override public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
    // The same static cache feeds getItemCount, so positions match only while the cache is
    // unchanged between the count and the bind.
    final Directory message = Directory.getCachedEntries().get(position);
    holder.userNameView.setText(message.getDistrict());
    holder.commentView.setText(message.getArea());

    // The stored timestamp is parsed as ISO style with a zone offset and shown as day/month/year
    // with a 12-hour time and an AM or PM marker.
    Date date = DateUtils.parseDate(message.getPostcode(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    holder.dateView.setText(DateUtils.formatDate(date, "dd/MM/yyyy, h:mma"));
    // Both getEmail and getPhone must hold integer text, because Integer.valueOf throws on
    // anything else. Membership.findFirst() must also return a member. Example: member id 7, email
    // "3", phone "1" takes this grey branch; email "7" takes the else branch.
    if (Membership.findFirst().getIdValue() != Integer.valueOf(message.getEmail()).intValue()
        && Integer.valueOf(message.getPhone()) != 2) {
      // Holders are recycled, so each branch resets flags and colours rather than relying on the
      // fresh layout. Zero clears every paint flag, including a strike-through left by a status-2
      // row.
      holder.dateView.setPaintFlags(0);
      holder.commentView.setPaintFlags(0);
      holder.userNameView.setPaintFlags(0);
      holder.dateView.setTextColor(Color.rgb(128, 128, 128));
      holder.commentView.setTextColor(Color.rgb(128, 128, 128));
      holder.userNameView.setTextColor(Color.rgb(128, 128, 128));
      holder.containerView.setBackgroundColor(Color.rgb(225, 225, 225));
    } else {
      // Own rows take back the look their layout gives; a status-2 row is restyled below.
      holder.dateView.setPaintFlags(holder.dateView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
      holder.commentView.setPaintFlags(holder.commentView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
      holder.userNameView.setPaintFlags(holder.userNameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
      holder.dateView.setTextColor(context.getResources().getColor(R.color.textSecondary));
      holder.commentView.setTextColor(context.getResources().getColor(R.color.textPrimary));
      holder.userNameView.setTextColor(context.getResources().getColor(R.color.textPrimary));
      holder.containerView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }
    // Only the current user's own messages with a status other than 2 open the edit dialog
    if (Membership.findFirst().getIdValue() == Integer.valueOf(message.getEmail()).intValue()
        && Integer.valueOf(message.getPhone()) != 2){
      holder.cardView.setOnClickListener(new EditDialogListener(this, message));
    } else {
      // Clearing the listener removes one that a recycled holder may still hold from an earlier
      // editable row.
      holder.cardView.setOnClickListener(null);
    }
    // This runs after both branches, so status 2 overrides their colours for any author. It adds
    // strike-through with OR, keeping other flags. Example: phone "2" gives a pale, struck-through
    // row that the tap check above has left without a click listener.
    if (Integer.valueOf(message.getPhone()) == 2) {
      holder.containerView.setBackgroundColor(Color.rgb(250, 250, 250));
      holder.dateView.setTextColor(Color.rgb(225, 225, 225));
      holder.commentView.setTextColor(Color.rgb(225, 225, 225));
      holder.userNameView.setTextColor(Color.rgb(225, 225, 225));
      holder.dateView.setPaintFlags(holder.dateView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      holder.commentView.setPaintFlags(holder.commentView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      holder.userNameView.setPaintFlags(holder.userNameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
  }

  @Override public int getItemCount() {
    return Directory.getCachedEntries().size();
  }

  public class MessageViewHolder extends RecyclerView.ViewHolder {
    TextView userNameView, commentView, dateView;
    CardView cardView;
    ConstraintLayout containerView;

    public MessageViewHolder(View itemView) {
      super(itemView);
      userNameView = itemView.findViewById(R.id.tvUserName);
      commentView = itemView.findViewById(R.id.tvComment);
      dateView = itemView.findViewById(R.id.tvDate);
      cardView = itemView.findViewById(R.id.cardViewMessage);
      containerView = itemView.findViewById(R.id.containerMessage);
    }
  }
}
