/*
 * Holds a notice's subject, detail and date text, filled from a JSON object, with a type fixed at
 * construction. The date stays as text and is reparsed on each formatting call.
 */
package app.model.notice;

import app.core.client.util.DateUtils;
import app.core.client.util.JsonUtils;

import org.json.JSONObject;

public class Notice {
    private String subject;
    private String detail;
    private String date;
    private int type;

    public Notice(int type) {
        this.type = type;
    }

    public static void fill(Notice notice, JSONObject jsonObject) {
        notice.subject = JsonUtils.getString("subject", jsonObject);
        notice.detail = JsonUtils.getString("detail", jsonObject);
        notice.date = JsonUtils.getString("date", jsonObject);
    }

    public String getFormattedDate() {
        return formatDate("dd/MM/yyyy");
    }

    public String formatDate(String format) {
        // Expects the stored text in yyyy-MM-dd form and rewrites it in the requested pattern;
        // getFormattedDate asks for dd/MM/yyyy.
        return DateUtils.format(DateUtils.parse(date, "yyyy-MM-dd"), format);
    }

    public String getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }
}
