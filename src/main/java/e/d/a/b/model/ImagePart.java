/*
 * Holds an image bitmap with a part name and MIME type, and can be passed between Android
 * components as a Parcelable. It turns into a multipart upload part by compressing the bitmap.
 */
package e.d.a.b.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.melrerex.residentapp.Services.Network.MultipartBuilder;

import java.io.ByteArrayOutputStream;

public class ImagePart implements Parcelable {

    /**
     * The platform uses this Parcelable factory to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<ImagePart> CREATOR = new Parcelable.Creator<ImagePart>() {
        @Override
        public ImagePart createFromParcel(Parcel in) {
            return new ImagePart(in);
        }

        @Override
        public ImagePart[] newArray(int size) {
            return new ImagePart[size];
        }
    };

    private Uri uri;
    private Bitmap bitmap;
    private String name;
    private String contentType;

    public ImagePart(Bitmap bitmap, String name, String contentType) {
        this.bitmap = bitmap;
        this.name = name;
        this.contentType = contentType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: uri, bitmap, name, contentType.
     * Changing one side without the other corrupts the rebuilt object.
     */
    protected ImagePart(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        name = in.readString();
        contentType = in.readString();
    }

    /**
     * contentType is a bare MIME type, as the callers give it: "image/jpeg" yields JPEG, and any
     * other value yields PNG. Bitmap and contentType must be non-null.
     */
    public MultipartBuilder.Part toPart() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (contentType.equals("image/jpeg")) {
            // Quality 100 is the maximum for JPEG; PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return new MultipartBuilder.Part(name, stream.toByteArray(), contentType);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(bitmap, flags);
        dest.writeString(name);
        dest.writeString(contentType);
    }
}
