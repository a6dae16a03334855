/*
 * Holds paging, search and sort values for list requests and serializes them to the short-keyed
 * JSON body that postBookingSearch posts.
 */
package e.d.a.b.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParams {

    private int size;
    private int page;
    private String keyword;
    private String filter;
    private String order;
    private String orderType;

    public RequestParams() {
        // Defaults to page 1 of 10 items with empty keyword, filter and ordering.
        this(10, 1, "", "", "", "");
    }

    public RequestParams(int size, int page, String keyword, String filter, String order, String orderType) {
        this.size = size;
        this.page = page;
        this.keyword = keyword;
        this.filter = filter;
        this.order = order;
        this.orderType = orderType;
    }

    /**
     * Keys are abbreviated: p page, s size, k keyword, f filter, o order, ot orderType. The
     * default instance gives {"p":1,"s":10,"k":"","f":"","o":"","ot":""}, though key order follows
     * the HashMap, not this listing.
     */
    public String toJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("p", page);
        map.put("s", size);
        map.put("k", keyword);
        map.put("f", filter);
        map.put("o", order);
        map.put("ot", orderType);
        return new JSONObject(map).toString();
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
