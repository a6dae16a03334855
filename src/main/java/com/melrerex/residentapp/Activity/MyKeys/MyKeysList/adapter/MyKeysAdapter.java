/*
 * Shows each KeyRecord as a row with its key, received and location text, and opens
 * MyKeysDetailActivity with the tapped record as an extra. The holder registers itself once, when
 * it is created, as the click listener on the row's background overlay. Each bind then puts in a
 * new ItemClickListener that captures that row's position, so a tap runs whichever listener was
 * bound last.
 */
package com.melrerex.residentapp.Activity.MyKeys.MyKeysList.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.MyKeys.MyKeysDetail.MyKeysDetailActivity;

import app.resident.core.data.model.keys.KeyRecord;

import java.util.List;

public class MyKeysAdapter extends RecyclerView.Adapter<MyKeysAdapter.KeyViewHolder> {

    private List<KeyRecord> keys;

    public MyKeysAdapter(List<KeyRecord> keys) {
        this.keys = keys;
    }

    @Override
    public void onBindViewHolder(KeyViewHolder holder, int position) {
        holder.key.setText(keys.get(position).getKey());
        holder.received.setText(keys.get(position).getReceived());
        holder.location.setText(keys.get(position).getLocation());
        // The listener is replaced on every bind because holders are reused for other positions.
        holder.setItemClickListener(() -> {
            KeyRecord record = keys.get(position);
            Intent intent = new Intent(holder.key.getContext(), MyKeysDetailActivity.class);
            // The whole record is passed under the key that MyKeysDetailActivity reads back with
            // getParcelableExtra.
            intent.putExtra("MyKeysDetailActivity.MY_KEYS_KEY", record);
            holder.key.getContext().startActivity(intent);
        });
    }

    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_my_keys_item_a_my_keys_list, parent, false);
        return new KeyViewHolder(view);

    }

    /**
     * A callback with no arguments; the row's data is captured by the lambda that implements it.
     */
    interface ItemClickListener {
        void onItemClick();
    }

    class KeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView key, received, location;
        ItemClickListener itemClickListener;

        public KeyViewHolder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.txtKey);
            received = itemView.findViewById(R.id.txtReceived);
            location = itemView.findViewById(R.id.txtLocation);

            ImageView imageView = itemView.findViewById(R.id.imgKey);

            View overlay = itemView.findViewById(R.id.viewBackground);
            overlay.setOnClickListener(this);
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // A tap before the first bind finds no listener and does nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
        }
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }


}
