/*
 * Holds the app's package name, version and name as a JSON object with short keys. A JSONException
 * goes to the crash handler's SDK report, and the object built so far is still returned.
 */
package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App info.
 */
public class AppInfo {
    public String packageName;
    public String version;
    public String name;

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pgn", packageName); // package name
            jsonObject.put("av", version); // app version
            jsonObject.put("an", name); // app name
        } catch (JSONException e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return jsonObject;
    }
}
