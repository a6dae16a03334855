/*
 * Binds a key's history entries, in list order, to rows that show sign-out and sign-in dates and
 * times, contact, company and reason. The list given to the constructor is held by reference, and
 * its size sets the row count. Each view holder looks up its text views once, when the row view is
 * created, so binding only sets text and visibility.
 */
package com.melrerex.residentapp.Activity.MyKeys.MyKeysDetail.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;

import app.resident.core.data.model.keys.KeyHistory;

import java.util.List;

public class KeyHistoryAdapter extends RecyclerView.Adapter<KeyHistoryAdapter.KeyHistoryViewHolder> {

  private final List<KeyHistory> keys;

  public KeyHistoryAdapter(List<KeyHistory> keys) {
    this.keys = keys;
  }

  @Override
  public void onBindViewHolder(@NonNull KeyHistoryViewHolder holder, int position) {
    // A company equal to the text "null" hides the company view, and any other value shows it.
    // Visibility is set in both branches because a recycled row may still carry the state of an
    // earlier row.
    if (!keys.get(position).getCompany().equals("null")) {
      holder.company.setVisibility(View.VISIBLE);
      holder.company.setText(keys.get(position).getCompany());
    } else {
      holder.company.setVisibility(View.GONE);
    }
    // A reason equal to the text "null" is shown as empty text, while the view itself stays
    // visible.
    holder.reason.setText(keys.get(position).getReason().equals("null") ? "" : keys.get(position).getReason());
    holder.contact.setText(keys.get(position).getContact());
    holder.signOutDate.setText(keys.get(position).getSignOutDate());
    holder.signOutTime.setText(keys.get(position).getSignOutTime());
    holder.signInDate.setText(keys.get(position).getSignInDate());
    holder.signInTime.setText(keys.get(position).getSignInTime());
  }

  @NonNull
  @Override
  public KeyHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_my_keys_history_item_a_my_keys_detail, parent, false);
    return new KeyHistoryViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return keys.size();
  }

  class KeyHistoryViewHolder extends RecyclerView.ViewHolder {

    TextView signOutDate, signOutTime, signInDate, signInTime, contact, company, reason;

    public KeyHistoryViewHolder(@NonNull View itemView) {
      super(itemView);
      signOutDate = itemView.findViewById(R.id.txtSignOutDate);
      signOutTime = itemView.findViewById(R.id.txtSignOutTime);
      signInDate = itemView.findViewById(R.id.txtSignInDate);
      signInTime = itemView.findViewById(R.id.txtSignInTime);
      contact = itemView.findViewById(R.id.txtContact);
      company = itemView.findViewById(R.id.txtCompany);
      reason = itemView.findViewById(R.id.txtReason);
    }
  }
}
