package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App info.
 */
public class f {
    public String a;
    public String b;
    public String c;

    public JSONObject a() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pgn", a); // package name
            jsonObject.put("av", b); // app version
            jsonObject.put("an", c); // app name
        } catch (JSONException e) {
            com.testin.agent.a.b.a(e);
        }
        return jsonObject;
    }
}
