/*
 * Models one ranked row with title, subtitle, detail, display score and position. It also keeps
 * class-wide state shared by every caller: a top list, a recent list and two score strings. The
 * static setters replace the shared lists and scores, and the static getters hand back the very
 * lists stored, so edits through either reference are seen everywhere.
 */
package app.ranking;

import java.util.ArrayList;

public class Ranking {
    /**
     * These statics live for the whole process and start as empty lists and "0" scores, so readers
     * see those defaults until a setter runs.
     */
    private static ArrayList<Ranking> topRankings = new ArrayList<>();
    private static ArrayList<Ranking> recentRankings = new ArrayList<>();
    private static ArrayList<Ranking> allRankings = new ArrayList<>();
    private static String primaryScore = "0";
    private static String secondaryScore = "0";
    private String identifier;
    private String title;
    private String subtitle = "";
    private String detail = "";
    /**
     * An unscored row shows "--" instead of a number; subtitle and detail start empty, while
     * identifier and title start null.
     */
    private String displayScore = "--";
    private int position;

    public static ArrayList<Ranking> getRecentRankings() {
        return recentRankings;
    }

    public static ArrayList<Ranking> getTopRankings() {
        return topRankings;
    }

    public static String getSecondaryScore() {
        return secondaryScore;
    }

    public static String getPrimaryScore() {
        return primaryScore;
    }

    public static void setAllRankings(ArrayList<Ranking> allRankings) {
    }

    /**
     * Stores the caller's list by reference, so passing null makes getRecentRankings return null.
     */
    public static void setRecentRankings(ArrayList<Ranking> recentRankings) {
        Ranking.recentRankings = recentRankings;
    }

    public static void setTopRankings(ArrayList<Ranking> topRankings) {
        Ranking.topRankings = topRankings;
    }

    public static void setSecondaryScore(String secondaryScore) {
        Ranking.secondaryScore = secondaryScore;
    }

    public static void setPrimaryScore(String primaryScore) {
        Ranking.primaryScore = primaryScore;
    }

    public Ranking() {
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public String getDisplayScore() {
        return displayScore;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDisplayScore(String displayScore) {
        this.displayScore = displayScore;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
