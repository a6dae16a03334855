/*
 * Holds the photos picked for a maintenance request as ImagePart items and shows each bitmap,
 * either scaled to a fixed height or at its own size and centered. Photos are added and removed
 * through the adapter, which refreshes the whole list each time, and getPhotos hands back the
 * backing list itself. A tap goes from the holder's ClickListener, set once for each created
 * holder, to the optional PhotoListener along with the tapped index and photo.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;

import e.d.a.b.model.ImagePart;

import java.util.ArrayList;
import java.util.List;

import lombok.Setter;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>  {

    private List<ImagePart> photos = new ArrayList<ImagePart>();

    public PhotoAdapter() {

    }

    /**
     * Appends at the end, so the new photo's index equals the size the list had before the add.
     */
    public void addPhoto(ImagePart photo) {
        this.photos.add(photo);
        notifyDataSetChanged();
    }

    public List<ImagePart> getPhotos() {
        return this.photos;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (this.maxHeight != null) {
            Bitmap originImage = this.photos.get(position).getBitmap();
            // Keeps the aspect ratio. For maxHeight 200 and a 400×300 bitmap, the width is
            // 200/300×400 = 266.67, which is truncated to 266, giving a 266×200 bitmap.
            double width = this.maxHeight/(double) originImage.getHeight() * originImage.getWidth();
            // Passing false turns off bilinear filtering for the scaled copy.
            Bitmap bitmapResized = Bitmap.createScaledBitmap(originImage, (int) width, this.maxHeight, false);
            holder.imageView.setImageBitmap(bitmapResized);
        } else {
            holder.imageView.setImageBitmap(this.photos.get(position).getBitmap());
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
        }

        // Stored so that the holder's tap reports the index this row was last bound to.
        holder.position = position;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_a_new_maintenance_step_4_photo_item,parent,false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        holder.setClickListener(new ClickListener() {
            @Override
            public void onPhotoClick(int position) {

                // The size check drops a tap on an index that no longer exists after a removal.
                if (photoListener != null && position < photos.size() ) {
                    photoListener.onPhotoSelected(position, photos.get(position));
                }

            }
        });
        return holder;
    }

    public void removePhoto(int position) {
        // A position at or past the end is ignored and the list is left unchanged.
        if (position >= this.photos.size()) return;
        this.photos.remove(position);
        this.notifyDataSetChanged();
    }

    @Setter
    private PhotoListener photoListener;

    public interface PhotoListener {
        void onPhotoSelected(int index, ImagePart photo);
    }
    /**
     * While this is null, the bitmaps are shown at their own size and centered.
     */
    @Setter private Integer maxHeight;

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    public interface ClickListener {

        void onPhotoClick(int position);
    }
    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        Integer position;
        ClickListener clickListener;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imgPhoto);
            this.imageView.setOnClickListener(this);
            this.imageView.setBackgroundColor(this.imageView.getContext().getResources().getColor(R.color.colorPrimary));
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            if (this.clickListener != null && this.position != null ) this.clickListener.onPhotoClick(this.position);
        }
    }
}
