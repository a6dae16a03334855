/*
 * Holds six pieces of contact text: email, phone, photo URL, position, mobile and name. Each is
 * written by its setter and read back by the matching getter.
 */
package app.details;

/**
 * No field has an initializer, so each getter returns null until its setter has run, and a setter
 * given null stores null.
 */
public class Details {
    private String email;
    private String phone;
    private String photoUrl;
    private String position;
    private String mobile;
    private String name;
    /**
     * Getters return the stored reference as is, with no trimming or fallback, so callers handle
     * null themselves.
     */
    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setCode(int code) {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNote(String note) {
    }

    public void setLevel(int level) {

    }

    public void setTag(String tag) {
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTier(int tier) {
    }

    public void setRating(int rating) {
    }

    public void setRemark(String remark) {
    }

    public void setDescription(String description) {
    }
}
