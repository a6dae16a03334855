package app.details;

/**
 * Contact holder. All six fields start null, so each getter returns null until its setter runs.
 */
public class Details {
    private String name;
    private String email;
    private String website;
    private String fax;
    private String phone;
    private String mobile;
    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getFax() {
        return fax;
    }

    public void setCode(int code) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
    }

    public void setLevel(int level) {

    }

    public void setTag(String tag) {
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setFax(String fax) {
        this.fax = fax;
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
