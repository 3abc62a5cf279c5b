/*
 * Holds the device id, model, OS version and screen size as a JSON object with short keys.
 * org.json drops a key whose value is null, so unset fields are left out of the object.
 */
package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info.
 */
public class DeviceInfo {
    public String deviceId;
    public String model;
    public String osVersion;
    public String screenSize;

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("did", deviceId); // device id
            jsonObject.put("mt", model); // brand/model
            jsonObject.put("ov", osVersion); // os version
            jsonObject.put("sc", screenSize); // screen size
        } catch (JSONException e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return jsonObject;
    }
}
