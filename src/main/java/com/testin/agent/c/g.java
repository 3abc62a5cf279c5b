package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of an upload: its action and its payload JSON text.
 */
public class g {
    private String a;
    private String b;

    public void a(String action) {
        a = action;
    }

    public void b(String data) {
        b = data;
    }

    public JSONObject a() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ac", a);
            jsonObject.put("data", b);
        } catch (JSONException e) {
            com.testin.agent.a.b.a(e);
        }
        return jsonObject;
    }
}
