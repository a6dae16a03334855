/*
 * Binds each staff Details entry to a row that shows name, position, one phone number, email and a
 * round avatar, with buttons to call or email that person. The buttons read the text already shown
 * in their row, so what is dialed or mailed comes from the displayed values. The holder uses the
 * adapter's public activity field to start intents, so that field must be set before any button is
 * tapped. When the calling permission is missing, the call is handed to StaffListActivity, which
 * owns the permission request.
 */
package com.melrerex.residentapp.Activity.Staff.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Staff.StaffListActivity;

import app.details.Details;

import java.util.List;

public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.StaffViewHolder> {
    /**
     * Set by the owning screen after construction; the holder casts it to StaffListActivity when
     * the calling permission is missing, so it must be that screen for that path.
     */
    public Activity activity;
    private List<Details> staffList;

    public StaffAdapter(List<Details> staffList) {
        this.staffList = staffList;
    }

    @NonNull
    @Override
    public StaffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_staff_item_a_staff_list, parent, false);
        return new StaffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StaffViewHolder holder, int position) {
        holder.nameView.setText(staffList.get(position).getName());
        holder.positionView.setText(staffList.get(position).getPosition());
        // When the trimmed mobile is empty, the trimmed getPhone() value is shown in the phone view
        // instead.
        String phone = staffList.get(position).getMobile().trim();
        if(phone.length() == 0) {
            phone = staffList.get(position).getPhone().trim();
        }
        holder.phoneView.setText(phone);
        holder.emailView.setText(staffList.get(position).getEmail());
        // The avatar is cropped to a circle, and the placeholder drawable shows until the photo is
        // loaded.
        Glide.with(holder.avatarView.getContext())
                .load(staffList.get(position).getPhotoUrl())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_user_profile)
                .into(holder.avatarView);
    }

    @Override
    public int getItemCount() {
        return staffList.size();
    }

    /**
     * Not static, so its click handlers read the adapter's activity field at click time.
     */
    class StaffViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, positionView, phoneView, emailView;
        ImageView avatarView;
        Button phoneButton, emailButton;

        public StaffViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtDrawerUserName);
            positionView = itemView.findViewById(R.id.txtPosition);
            phoneView = itemView.findViewById(R.id.txtPhone);
            emailView = itemView.findViewById(R.id.txtEmail);
            avatarView = itemView.findViewById(R.id.imgAvatar);

            phoneButton = itemView.findViewById(R.id.btnStaffPhone);
            // Listeners are set once per holder and read the view text when clicked, so they stay
            // correct after the row is rebound to another person.
            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone = phoneView.getText().toString().trim();
                    // A row with neither a mobile nor a phone number shows empty text, so the
                    // button does nothing.
                    if (phone.length() > 0) {
                        callPhone(phone);
                    }
                }
            });

            emailButton = itemView.findViewById(R.id.btnStaffEmail);
            emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String email = emailView.getText().toString().trim();
                    if (email.length() > 0) {
                        sendEmail(email);
                    }
                }
            });
        }

        private void callPhone(String phone) {
            if (phone == null) {
                return;
            }
            // Same whitespace stripping as the screen's callPhone, e.g. "0400 123 456" gives
            // "tel:0400123456".
            String filteredPhone = phone.replaceAll("\\s+", "");
            String phoneNumber = "tel:" + filteredPhone;
            Intent intentCall = new Intent(Intent.ACTION_CALL);
            intentCall.setData(Uri.parse(phoneNumber));
            // The screen keeps the number, asks with code 1000 and places the call after a grant.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ((StaffListActivity) activity).callPhone(phone);
                return;
            }
            // With the permission already granted, the call starts straight from the holder.
            activity.startActivity(intentCall);
        }

        public void sendEmail(String email) {
            // ACTION_SENDTO with a bare mailto: URI narrows the choice to email apps; the address
            // travels in EXTRA_EMAIL as a one-element array.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });

            // resolveActivity returns null when no installed app handles the intent, and a toast
            // is shown instead of starting it.
            if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(emailIntent);
            } else {
                Toast.makeText(activity, activity.getString(R.string.ALertNoEmailApp), Toast.LENGTH_LONG).show();
            }
        }
    }
}
