/*
 * Holds a user id, token, locale and recent searches in one process-wide object reached through
 * the static instance field. The strings start empty and the search list starts empty.
 */
package app.model;

import java.util.ArrayList;

public class Session {

    private String userId = "";
    private ArrayList<String> recentSearches = new ArrayList<>();
    private String token = "";
    private String locale = "";



    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in the session.
     */
    public ArrayList<String> getRecentSearches() {
        return recentSearches;
    }

    public String getLocale() {
        return locale;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRecentSearches(ArrayList<String> recentSearches) {
        this.recentSearches = recentSearches;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public static Session instance = new Session();
}
