/*
 * Plain-text conversions for server strings, each turning null into "" so that screens never show
 * null.
 */
package app.core.client.util;

import android.text.Html;

/**
 * Turns the server's texts into what the screens show.
 */
public class ParsingUtils {
    /**
     * The plain text of an HTML fragment; "" for null.
     */
    public static String parse(String html) {
        // Tags are dropped and entities such as &amp; are decoded; trim removes the line breaks
        // left at either end.
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }

    /**
     * The text with its first letter in capitals ("light rain" gives "Light rain").
     */
    public static String formatText(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
