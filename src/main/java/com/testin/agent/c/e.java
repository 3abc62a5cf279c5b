package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info.
 */
public class e {
    public String a;
    public String b;
    public String c;
    public String d;

    public JSONObject a() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("did", a); // device id
            jsonObject.put("mt", b); // brand/model
            jsonObject.put("ov", c); // os version
            jsonObject.put("sc", d); // screen size
        } catch (JSONException e) {
            com.testin.agent.a.b.a(e);
        }
        return jsonObject;
    }
}
