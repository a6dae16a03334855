/*
 * Gson model for one image entry, mapping the JSON key image to imageUrl and web_url to webUrl.
 */
package app.model.remote;

import com.google.gson.annotations.SerializedName;

public class ImageLink {

    @SerializedName("image")
    private String imageUrl;

    @SerializedName("web_url")
    private String webUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
