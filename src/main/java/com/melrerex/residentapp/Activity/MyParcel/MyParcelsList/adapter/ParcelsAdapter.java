/*
 * RecyclerView adapter that shows parcels in reverse list order. Each row shows the received text
 * and a delivered or incoming icon and label. A tap on the row's background opens
 * MyParcelsDetailActivity with that Parcel. The holder sends clicks to an ItemClickListener that
 * is replaced on every bind, so a recycled row always opens the parcel it currently shows.
 */
package com.melrerex.residentapp.Activity.MyParcel.MyParcelsList.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.MyParcel.MyParcelsDetail.MyParcelsDetailActivity;

import app.resident.core.data.model.parcel.Parcel;

import java.util.List;

public class ParcelsAdapter extends RecyclerView.Adapter<ParcelsAdapter.ParcelViewHolder> {

    /**
     * The adapter reads this list on every bind and every count, so it must not change without the
     * adapter being told.
     */
    private List<Parcel> parcels;

    public ParcelsAdapter(List<Parcel> parcels) {
        this.parcels = parcels;
    }

    @Override
    public ParcelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View itemView = layoutInflater.inflate(R.layout.r_my_parcels_item_a_my_parcels_list, parent, false);
        return new ParcelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ParcelViewHolder holder, int position) {
        // Items are shown in reverse order of the list
        final int index = parcels.size() - 1 - position;

        // For 5 parcels, position 0 binds index 4 and position 4 binds index 0.
        holder.receivedText.setText(parcels.get(index).getReceived());
        if (parcels.get(index).isDelivered()) {
            holder.statusIcon.setImageDrawable(holder.statusIcon.getResources().getDrawable(R.drawable.ic_parcel_diliver));
            holder.statusText.setText(holder.statusText.getContext().getString(R.string.my_parcels_status_delivered));
        } else {
            holder.statusIcon.setImageDrawable(holder.statusIcon.getResources().getDrawable(R.drawable.ic_parcel_not_diliver));
            holder.statusText.setText(holder.statusText.getContext().getString(R.string.my_parcels_status_incoming));
        }

        // The lambda captures this bind's index, so the tap opens the parcel drawn in this row.
        holder.setClickListener(() -> {
            final Intent intent = new Intent(holder.receivedText.getContext(), MyParcelsDetailActivity.class);
            // This literal must equal MyParcelsDetailActivity's PARCEL_KEY, or the detail screen
            // finds no parcel.
            intent.putExtra("MyParcelsDetailActivity.PARCEL_KEY", parcels.get(index));
            holder.receivedText.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows, and onBindViewHolder is never called.
        return parcels.size();
    }

    /**
     * Holds one row's views. It is the click listener for the row's background and hands each tap
     * to the listener set by the last bind.
     */
    class ParcelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView receivedText;
        TextView statusText;
        ImageView statusIcon;
        ItemClickListener clickListener;

        public ParcelViewHolder(View itemView) {
            super(itemView);

            receivedText = itemView.findViewById(R.id.txtReceived);
            statusText = itemView.findViewById(R.id.txtStatus);
            statusIcon = itemView.findViewById(R.id.imgParcel);

            final View background = itemView.findViewById(R.id.background);
            // Only the background view takes taps; the holder listens itself and delegates.
            background.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // A tap before the first bind does nothing.
            if (clickListener != null) clickListener.onItemClick();
        }
    }

    /**
     * Callback for a row tap; onBindViewHolder supplies a fresh one for each bind.
     */
    interface ItemClickListener {
        void onItemClick();
    }
}
