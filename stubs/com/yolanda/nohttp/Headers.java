// Stand-in for the NoHttp library: request/response headers (Headers), written from how this app calls it.
package com.yolanda.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {

    private final Map<String, List<String>> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private int responseCode;

    /** all values of a key, or null */
    public List<String> getValues(String key) {
        return map.get(key);
    }

    /** null values are not sent */
    public void add(String key, String value) {
        if (value == null) return;
        List<String> values = map.get(key);
        if (values == null) map.put(key, values = new ArrayList<>());
        values.add(value);
    }

    /** replace the values of a key */
    public void set(String key, String value) {
        map.remove(key);
        add(key, value);
    }

    /** every key with its values joined by "," */
    public Map<String, String> toRequestHeaders() {
        Map<String, String> all = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : map.entrySet()) {
            StringBuilder sb = new StringBuilder();
            for (String v : e.getValue()) sb.append(sb.length() == 0 ? "" : ",").append(v);
            all.put(e.getKey(), sb.toString());
        }
        return all;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int code) {
        responseCode = code;
    }

    public String getContentType() {
        List<String> v = map.get("Content-Type");
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    @Override
    public String toString() {
        return "ResponseCode: " + responseCode + " " + toRequestHeaders();
    }
}
