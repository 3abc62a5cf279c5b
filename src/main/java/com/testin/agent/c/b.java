package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tag of a report: a key and its value.
 */
public class b {
    private final String a;
    private final String b;

    public b(String key, String value) {
        a = key;
        b = value;
    }

    public JSONObject a() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(a, b);
        } catch (JSONException e) {
            com.testin.agent.a.b.a(e);
        }
        return jsonObject;
    }
}
