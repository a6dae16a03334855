/*
 * Holds a place's name, category code, phone and address parts, and maps a category code to a
 * localized label through Android string resources. Values arrive through setters, and
 * getFullAddress joins website, street and city into one display string, leaving missing parts
 * blank.
 */
package app.model.category;

import android.content.Context;

import com.melrerex.landmark.R;

public class PlaceDetails {

    private String name;
    private String category;
    private String phone;
    private String website;
    private String street;
    private String city;

    public PlaceDetails() {
    }

    /**
     * Maps a code to a string resource id and resolves it with the given Context, so the label
     * follows the device language. "all" and any unrecognised code both fall back to the
     * other-category label; for example, "1" yields the trade label. A null category throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static String getCategoryName(Context context, String category) {
        int categoryId;
        switch (category) {
            case "all":
                categoryId = R.string.business_directory_category_other;
                break;
            case "0":
                categoryId = R.string.business_directory_category_food;
                break;

            case "1":
                categoryId = R.string.business_directory_category_trade;
                break;

            case "2":
                categoryId = R.string.business_directory_category_shop;
                break;

            default:
                categoryId = R.string.business_directory_category_other;
        }
        return context.getString(categoryId);

    }

    public String getCategory() {
        return category;
    }

    /**
     * Each null part becomes an empty string, and the space between street and city is added even
     * when both are empty; for example, website "W", street "S" and city null give "W,S ".
     */
    public String getFullAddress() {
        return (website != null ? (website + ",") : "")
                + (street != null ? street : "")
                + " "
                + (city != null ? city : "");
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setRating(int rating) {
    }

    public void setEmail(String email) {
    }

    public void setFax(String fax) {
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPriority(int priority) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setOpeningHours(String openingHours) {
    }

    public void setDescription(String description) {
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setLevel(int level) {
    }

    public void setNotes(String notes) {
    }
}
