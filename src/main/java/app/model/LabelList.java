/*
 * Wraps a list of Label objects so it can be used in a for-each loop and passed as one Parcelable.
 * The list goes into the parcel with writeTypedList and comes back through Label.CREATOR with its
 * order kept.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LabelList implements Parcelable, Iterable<Label> {

    List<Label> labels;

    public LabelList() {
        labels = new ArrayList<>();
    }

    @Override
    public Iterator<Label> iterator() {


        // Hands out the list's own iterator, so removing through it changes this LabelList.
        return labels.iterator();
    }

    protected LabelList(Parcel in) {
        labels = in.createTypedArrayList(Label.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(labels);
    }


    public static final Creator<LabelList> CREATOR = new Creator<LabelList>() {
        @Override
        public LabelList createFromParcel(Parcel in) {
            return new LabelList(in);
        }

        @Override
        public LabelList[] newArray(int size) {
            return new LabelList[size];
        }
    };
}
