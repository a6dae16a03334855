/*
 * Gson model whose JSON data array becomes a list of ImageLink, left null when the key is absent.
 */
package app.model.remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageList {

    @SerializedName("data")
    private List<ImageLink> items;

    public List<ImageLink> getItems() {
        return items;
    }
}
