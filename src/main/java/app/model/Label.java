/*
 * Pairs an integer code with a name and carries them through an Android Parcel; the constructor
 * reads the code and then the name, the same order writeToParcel writes them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Label implements Parcelable {

    private int code;
    private String name;

    protected Label(Parcel in) {
        code = in.readInt();
        name = in.readString();
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
    }
}
