/*
 * A single key and value rendered as a one-entry JSON object keyed by the tag's own key; for
 * example, key "level" with value "3" gives {"level":"3"}.
 */
package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tag of a report: a key and its value.
 */
public class Tag {
    private final String key;
    private final String value;

    public Tag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return jsonObject;
    }
}
