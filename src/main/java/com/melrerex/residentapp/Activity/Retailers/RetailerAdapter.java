/*
 * Shows a list of key/value pairs as tappable icons: each item's key is loaded as an image into
 * the row's icon, and tapping the row opens the item's value as a URL. The adapter keeps the list
 * it is given and reads it on every bind and count, so rows follow that same list object. Rows are
 * inflated from one layout, and the view holder both holds the icon view and launches the view
 * intent.
 */
package com.melrerex.residentapp.Activity.Retailers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.pair.Pair;

import com.bumptech.glide.Glide;
import com.melrerex.landmark.R;

import java.util.List;

public class RetailerAdapter  extends RecyclerView.Adapter<RetailerAdapter.RetailerViewHolder> {
    //your data (List)
    private final List<Pair> retailers;
    /**
     * Used for the Glide image loads and, on click, as the context that starts the view intent.
     */
    public Context context;

    public RetailerAdapter(Context context,List<Pair> retailers) {
        this.retailers = retailers;
        this.context = context;
    }


    @NonNull
    @Override
    public RetailerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_retailers,parent,false);
        return new RetailerViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder( RetailerViewHolder holder, int position) {
        Pair retailer = retailers.get(position);
        // A null entry returns early, so no image load and no click listener are set for that
        // position.
        if(retailer == null){
            return;
        }
        Glide.with(context).load(retailer.getKey()).into(holder.icon);
        // The listener is replaced on each non-null bind, so a recycled row opens the URL of the
        // item now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.openUrl(context, retailer.getValue());
            }
        });
    }

    @Override
    public int getItemCount() {
        return retailers.size() ;//return the size of your data (List)
    }
    public static class RetailerViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        RetailerViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iconFunctional);
            TextView title = itemView.findViewById(R.id.tvTitle);
            ConstraintLayout layoutItem = itemView.findViewById(R.id.layoutItem);
        }

        /**
         * Builds an ACTION_VIEW intent from the string as given and lets the system pick the app
         * for its scheme, for example a browser for an https link.
         */
        public void openUrl(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }
}
