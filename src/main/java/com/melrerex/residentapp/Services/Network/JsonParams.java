/*
 * Collects key/value pairs in a HashMap through chained put calls and serializes them as one flat
 * JSON object string.
 */
package com.melrerex.residentapp.Services.Network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonParams {

    /**
     * A later put with the same key replaces the earlier value, whatever its type.
     */
    private Map<String, Object> params;

    public JsonParams() {
        this.params = new HashMap<>();
    }

    public String toJson(){
        // JSONObject wraps a List value as a JSON array, so putList("tags", [a, b]) yields
        // "tags":["a","b"]; key order follows the HashMap, not the order of the put calls.
        JSONObject json = new JSONObject(this.params);
        return json.toString();
    }

    public JsonParams putInt(String key, int value){
        this.params.put(key, value);
        return this;
    }

    public JsonParams putString(String key, String value){
        this.params.put(key, value);
        return this;
    }

    public JsonParams putList(String key, List<String> values){
        this.params.put(key, values);
        return this;
    }
}
