/*
 * A plain data holder with no parsing of its own. Its only derived value is formatDate, which
 * renders the stored date as two-digit day, two-digit month and four-digit year.
 */
package app.model;

import app.core.client.util.DateUtils;

import java.util.Date;

/**
 * Holds one amenity booking of the booking list; each field is set and read on its own.
 */
public class Notice {

    /**
     * The fields are package-visible, so other classes in app.model can set them directly without
     * the setters.
     */
    Date date;
    String title;
    String category;
    String location;
    String author;
    String token;
    public String formatDate() {
        return DateUtils.format(date, "dd/MM/yyyy");
    }

    public String getTitle() {
        return title;
    }
    
    /**
     * Stores nothing; the argument is discarded.
     */
    public void setIgnoredNumber(int ignoredNumber) {}

    public String getCategory() {
        return category;
    }

    public String getLocation() {
        return location;
    }

    public String getAuthor() {
        return author;
    }


    public String getToken() {
        return token;
    }

    public void setDate(Date date) {
        this.date = date;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
