/*
 * Describes one listing: id, rating, level, title, category, address, date text, creation time,
 * optional min and max counts, photos and reviews. It can travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back strictly in the order it was written. getDate parses the stored date text
 * through DateUtils on each call, and getCreatedText formats the creation time.
 */
package app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import e.d.a.b.model.ImagePart;
import app.model.parcel.ParcelItem;
import app.core.client.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Listing implements Parcelable {

    private int id;
    private List<ImagePart> photos = new ArrayList<>();
    private int rating;
    private int level;
    private String title;
    private String category;
    private String address;
    private String dateText;
    private Date createdAt;
    private Integer minCount;
    private Integer maxCount;
    /**
     * Filled only through addReview and not written to the parcel, so a Listing rebuilt from a
     * Parcel starts with an empty review list.
     */
    private final List<ParcelItem> reviews = new ArrayList<>();

    public Listing() {
    }

    /**
     * Mirrors writeToParcel step by step; adding, removing or reordering a field in one method and
     * not the other shifts every later read.
     */
    protected Listing(Parcel in) {
        id = in.readInt();
        rating = in.readInt();
        title = in.readString();
        level = in.readInt();
        address = in.readString();
        dateText = in.readString();
        category = in.readString();
        // A leading byte tells whether an int follows: 0 means null and no int was written, and
        // any other value means the next int is the count.
        if (in.readByte() == 0) {
            minCount = null;
        } else {
            minCount = in.readInt();
        }
        if (in.readByte() == 0) {
            maxCount = null;
        } else {
            maxCount = in.readInt();
        }
        // Replaces the default empty list with the one read from the parcel, built through the
        // element type's CREATOR.
        photos = in.createTypedArrayList(ImagePart.CREATOR);
        long tmpCreatedAt = in.readLong();
        // Creation time travels as epoch milliseconds, with -1 standing for null.
        createdAt = tmpCreatedAt != -1 ? new Date(tmpCreatedAt) : null;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void addReview(ParcelItem item) {
        reviews.add(item);
    }

    public Integer getMinCount() {
        return minCount;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public Date getDate() {
        return DateUtils.parseDate(dateText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreatedText() {
        return DateUtils.formatDate(createdAt);
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the live list, so callers that add to it change this listing's reviews.
     */
    public List<ParcelItem> getReviews() {
        return reviews;
    }

    public int getId() {
        return id;
    }

    public List<ImagePart> getPhotos() {
        return photos;
    }

    public String getTitle() {
        return title;
    }

    public int getRating() {
        return rating;
    }

    public String getAddress() {
        return address;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setMinCount(Integer minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhotos(List<ImagePart> photos) {
        this.photos = photos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(rating);
        dest.writeString(title);
        dest.writeInt(level);
        dest.writeString(address);
        dest.writeString(dateText);
        dest.writeString(category);
        // writeInt cannot carry a null Integer, so a presence byte goes first; for example,
        // minCount 5 is written as byte 1 then int 5, and null as byte 0 alone.
        if (minCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minCount);
        }
        if (maxCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maxCount);
        }
        dest.writeTypedList(photos);
        // -1 stands for a missing date
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1L);
    }

    /**
     * Android uses this field to rebuild single Listing objects and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<Listing> CREATOR = new Parcelable.Creator<Listing>() {
        @Override
        public Listing createFromParcel(Parcel in) {
            return new Listing(in);
        }

        @Override
        public Listing[] newArray(int size) {
            return new Listing[size];
        }
    };
}
