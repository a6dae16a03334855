/*
 * Binds a list of PlaceDetails to directory rows and turns each row's call and map buttons into
 * ItemClickListener calls that carry that row's phone or full address. The view holder listens to
 * both buttons itself and dispatches by view id to per-row callbacks. onBindViewHolder replaces
 * those callbacks on every bind, so a recycled holder acts on the row it now shows. With no
 * ItemClickListener set, taps do nothing.
 */
package com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;

import app.model.category.PlaceDetails;

import java.util.List;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.BusinessViewHolder> {
    private List<PlaceDetails> items;
    private ItemClickListener itemListener;

    public BusinessListAdapter(List<PlaceDetails> list) {
        // The list is kept as given, so getItemCount and the click callbacks read whatever it
        // holds at the time they run.
        items = list;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(final BusinessViewHolder viewHolder, final int pos) {
        viewHolder.nameText.setText(items.get(pos).getName());
        viewHolder.addressText.setText(items.get(pos).getFullAddress());
        viewHolder.phoneText.setText(items.get(pos).getPhone());
        // The field named emailText shows the place's category here.
        viewHolder.emailText.setText(items.get(pos).getCategory());

        viewHolder.setCallListener(() -> {
            // Phone and address are read at tap time, not bind time, using the position captured
            // for this bind.
            String phone = items.get(pos).getPhone();
            if (itemListener != null)
                itemListener.onCall(phone);
        });

        viewHolder.setMapListener(() -> {
            String address = items.get(pos).getFullAddress();
            if (itemListener != null)
                itemListener.onMap(address);
        });
    }

    @Override
    public BusinessViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.r_business_item_a_business_category_detail, viewGroup, false);

        return new BusinessViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder registers itself as the click listener for both buttons in its constructor; the
     * callbacks it calls are set later by the adapter.
     */
    class BusinessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView addressText;
        TextView phoneText;
        TextView emailText;
        CallClickListener callListener;
        MapClickListener mapListener;

        public BusinessViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txtDrawerUserName);
            addressText = itemView.findViewById(R.id.txtDrawerAddress);
            phoneText = itemView.findViewById(R.id.txtPhone);
            emailText = itemView.findViewById(R.id.txtEmail);
            itemView.findViewById(R.id.btnCall).setOnClickListener(this);
            itemView.findViewById(R.id.btnMap).setOnClickListener(this);
        }

        public void setCallListener(CallClickListener listener) {
            this.callListener = listener;
        }

        public void setMapListener(MapClickListener listener) {
            this.mapListener = listener;
        }

        @Override
        public void onClick(View view)  {
            // These are two separate checks rather than an else-if, but since a view has one id,
            // at most one branch runs per click.
            if (view.getId() == R.id.btnCall) {
                if (callListener != null)
                    callListener.onCallRequested();
            }
            if (view.getId() == R.id.btnMap) {
                if (mapListener != null)
                    mapListener.onMapRequested();
            }
        }
    }

    public interface ItemClickListener {
        void onCall(String phone);
        void onMap(String address);
    }

    interface CallClickListener {
        void onCallRequested();
    }

    interface MapClickListener {
        void onMapRequested();
    }
}
