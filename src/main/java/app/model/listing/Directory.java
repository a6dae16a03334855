/*
 * Plain record of a directory entry's region, district, area, street, postcode, phone and email,
 * plus one static list that the whole process shares as a cache of entries. Fields start as empty
 * strings, so getters return non-null text unless a setter stores null.
 */
package app.model.listing;

import java.util.ArrayList;

public class Directory {

    String region = "";
    String district = "";
    String area = "";
    String street = "";
    String postcode = "";
    String phone = "";
    String email = "";

    public Directory() {

    }

    /**
     * Shared, mutable and not synchronised; getCachedEntries hands out this same list, so adding
     * to the returned list changes the cache for every caller, while setCachedEntries swaps in a
     * different list object.
     */
    public static ArrayList<Directory> cachedEntries = new ArrayList<>();

    public static ArrayList<Directory> getCachedEntries() {
        return cachedEntries;
    }

    public static void setCachedEntries(ArrayList<Directory> cachedEntries) {
        Directory.cachedEntries = cachedEntries;
    }

    public String getArea() {
        return area;
    }

    public String getRegion() {
        return region;
    }

    public String getStreet() {
        return street;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getEmail() {
        return email;
    }

    public String getDistrict() {
        return district;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
