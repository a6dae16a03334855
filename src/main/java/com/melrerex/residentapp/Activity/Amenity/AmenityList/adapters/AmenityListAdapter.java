/*
 * Shows bookings (Notice items) in a paging list and lets the user cancel a booking by tapping its
 * card. The base LoadMoreAdapter holds the items list and builds rows from getLayoutId through
 * newViewHolder. onBindViewHolder fills each card's four labels and sets a click that opens
 * showCancelDialog. A confirmed cancel goes through NewAmenityRepository.cancelAmenity, and its
 * callbacks drive the hosting AmenityListActivity's loading indicator, error dialog and reload.
 */
package com.melrerex.residentapp.Activity.Amenity.AmenityList.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.residentapp.Activity.Amenity.NewAmenity.NewAmenityRepository;

import app.model.Notice;
import app.resident.core.ui.adapter.LoadMoreAdapter;

public class AmenityListAdapter extends LoadMoreAdapter<Notice> {
    /**
     * One repository instance per adapter, used by every cancel request this adapter sends.
     */
    private NewAmenityRepository bookingService = new NewAmenityRepository();

    /**
     * Holds the card and its four labels, looked up once per inflated row so binding does not
     * search the view tree again.
     */
    class AmenityViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        TextView titleLabel;

        TextView dateLabel;

        TextView subtitleLabel;

        TextView timeLabel;

        public AmenityViewHolder(View itemView) {

            super(itemView);

            titleLabel = itemView.findViewById(R.id.lblTitle);

            subtitleLabel = itemView.findViewById(R.id.lblSubTitle);

            timeLabel = itemView.findViewById(R.id.lblTime);

            dateLabel = itemView.findViewById(R.id.lblDate);

            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    @Override
    public int getLayoutId()
    {
        // Row layout the base adapter inflates; it must contain lblTitle, lblSubTitle, lblTime,
        // lblDate and cardView, since findViewById returns null for a missing id and binding would
        // then fail.
        return R.layout.r_amenity_list_a_amenity_list_f_amenity_list;
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View view)
    {
        // Wraps each inflated row; onBindViewHolder fills only holders of this type.
        return new AmenityViewHolder(view);
    }

    /**
     * token and bookingId are passed unchanged to cancelAmenity. context must be an
     * AmenityListActivity, because the click handler and success callback both cast it.
     */
    public void showCancelDialog(final Context context, final String token, final String bookingId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        builder.setTitle("Would you like to cancel your booking?");

        builder.setMessage("This action cannot be undone.");

        // With cancel disabled, back and outside taps do nothing, so the user must pick one of the
        // two buttons.
        builder.setCancelable(false);

        builder.setPositiveButton("Yes, cancel my booking        ", new DialogInterface.OnClickListener() {

            // Sends the cancel request and dismisses this dialog at once, without waiting for the
            // reply; the two callbacks report the outcome on the activity.
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((AmenityListActivity) context).showLoading();

                // On success the loading indicator is hidden, a toast is shown and the activity
                // reloads its list. On failure the indicator is hidden and the error shown.
                bookingService.cancelAmenity(context, token, bookingId, result -> {

                    AmenityListActivity activity = (AmenityListActivity) context;

                    activity.hideLoading();

                    Toast.makeText(context, "The booking has been canceled!", Toast.LENGTH_SHORT).show();

                    // Only the success path reloads the activity's list; after a failed cancel the
                    // list is left as it was.
                    activity.reload();
                }, error -> {
                    AmenityListActivity activity = (AmenityListActivity) context;

                    activity.hideLoading();

                    // The error text is shown as the message under the localized Error title.
                    activity.showErrorDialog(context.getString(R.string.Error), error, null);
                });

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() also fires a cancel listener if one is set; none is set here, so the
                // dialog just closes.
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();

        // show() must come before getButton, because the dialog's buttons are only created when it
        // is shown and getButton returns null before that.
        alertDialog.show();

        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        // The casts need the buttons to sit in a LinearLayout, since the gravity and start margin
        // below are LinearLayout.LayoutParams fields.
        LinearLayout.LayoutParams positiveParams = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();

        LinearLayout.LayoutParams negativeParams = (LinearLayout.LayoutParams) btnNegative.getLayoutParams();

        positiveParams.gravity = Gravity.LEFT;

        negativeParams.gravity = Gravity.LEFT;

        // setMarginStart takes pixels, so this gap is 30 px whatever the screen density.
        positiveParams.setMarginStart(30);

        btnPositive.setAllCaps(false);

        // The one-argument setTextSize is in scale-independent pixels (sp), so the size follows
        // the user's font scale.
        btnPositive.setTextSize(16);

        btnNegative.setTextSize(16);

        btnNegative.setAllCaps(false);

        // The changed params take effect only once set back on each button, which also requests a
        // new layout.
        btnPositive.setLayoutParams(positiveParams);

        btnNegative.setLayoutParams(negativeParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Holders of any other type are left untouched here.
        if (holder instanceof AmenityViewHolder)
        {
            String category = items.get(position).getCategory();

            AmenityViewHolder viewHolder = (AmenityViewHolder)holder;

            viewHolder.titleLabel.setText(category);

            // Note the label each field goes to: category fills the title, location the subtitle
            // and author the time label.
            viewHolder.dateLabel.setText(items.get(position).formatDate());

            viewHolder.subtitleLabel.setText(items.get(position).getLocation());

            viewHolder.timeLabel.setText(items.get(position).getAuthor());

            // Each bind sets a new listener, replacing the one from the row's previous item, so a
            // recycled card opens the dialog for the position of its latest bind.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();

                    // Token and title are read at click time from items, so they come from
                    // whatever entry then sits at the bound position; the title is passed on as
                    // the booking id.
                    String token = items.get(position).getToken();

                    String bookingId = items.get(position).getTitle();

                    showCancelDialog(context, token, bookingId);
                }
            });
        }
    }
}
