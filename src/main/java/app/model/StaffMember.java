package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable staff record with an optional photo and a list of text pairs.
 */
public class StaffMember implements Parcelable {

    ArrayList<TextPair> entries = new ArrayList<>();
    int id;


    public static class Photo implements Parcelable {

        /**
         * The read order must match writeToParcel: url, a presence byte, the size only when that
         * byte is non-zero, then title and description.
         */
        protected Photo(Parcel in) {
            url = in.readString();
            byte tmpSize = in.readByte();
            // A zero byte means size was null, so no int follows it in the parcel.
            size = tmpSize == 0 ? null : in.readInt();
            title = in.readString();
            description = in.readString();
        }

        public static final Creator<Photo> CREATOR = new Creator<Photo>() {
            @Override
            public Photo createFromParcel(Parcel in) {
                return new Photo(in);
            }

            @Override
            public Photo[] newArray(int size) {
                return new Photo[size];
            }
        };

        String title = "";
        String description = "" ;
        String url;
        Integer size;

        public Photo() {

        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            if (size == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(size);
            }
            dest.writeString(title);
            dest.writeString(description);
        }
    }

    String name;
    int type;
    int status;
    String email ="";
    Photo photo;
    int buildingId;
    int level;
    int units;
    int sortOrder;
    int priority;


    int amount;
    int count;
    int offset;
    int flags;

    String label;


    public StaffMember() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Entries and email are not in
     * the parcel, so a restored object has the empty list and "" from the field initializers.
     */
    protected StaffMember(Parcel in) {

        id = in.readInt();
        type = in.readInt();
        name = in.readString();
        status = in.readInt();
        buildingId = in.readInt();
        level = in.readInt();
        units = in.readInt();
        sortOrder = in.readInt();
        priority = in.readInt();
        count = in.readInt();
        label = in.readString();
        amount = in.readInt();
        flags = in.readInt();
        offset = in.readInt();
        // Photo's class loader lets the nested Parcelable be found. A null photo comes back as
        // null.
        photo = in.readParcelable(Photo.class.getClassLoader());
    }

    public static final Creator<StaffMember> CREATOR = new Creator<StaffMember>() {
        @Override
        public StaffMember createFromParcel(Parcel in) {
            return new StaffMember(in);
        }

        @Override
        public StaffMember[] newArray(int size) {
            return new StaffMember[size];
        }
    };

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<TextPair> getEntries() {
        return entries;
    }

    public Photo getPhoto() {
        return photo;
    }

    public int getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Never returns null. It gives "" when there is no photo or the photo has no url.
     */
    public String getPhotoUrl() {
        if (photo != null && photo.getUrl() != null) {
            return photo.getUrl();
        } else {
            return "";
        }
    }

    public void setEntries(ArrayList<TextPair> entries) {
        this.entries = entries;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeInt(buildingId);
        dest.writeInt(level);
        dest.writeInt(units);
        dest.writeInt(sortOrder);
        dest.writeInt(priority);
        dest.writeInt(count);
        dest.writeString(label);
        dest.writeInt(amount);
        // This writes the field; the flags parameter is only passed on to the photo.
        dest.writeInt(this.flags);
        dest.writeInt(offset);
        // Written last, so the constructor must read it last.
        dest.writeParcelable(photo, flags);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }
}
