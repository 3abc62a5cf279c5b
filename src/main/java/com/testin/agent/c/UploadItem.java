/*
 * Pairs an action with its payload text and serializes them as {"ac": action, "data": data}. data
 * stays a string, so the payload JSON is nested as escaped text that a reader must parse a second
 * time.
 */
package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of an upload: its action and its payload JSON text.
 */
public class UploadItem {
    private String action;
    private String data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(String data) {
        this.data = data;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ac", action);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return jsonObject;
    }
}
