package com.testin.agent.c;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload of a report; each setter adds its field.
 */
public class Payload {
    /**
     * One object gathers every field that is set. Setting a field again replaces its value, and a
     * null value removes it.
     */
    private final JSONObject json = new JSONObject();

    /**
     * A failing put is reported and that field skipped, so the setters never throw JSONException.
     */
    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
    }

    /** tags */
    public void setTags(JSONArray tags) {
        put("tag", tags);
    }

    /** the debug setting (AgentSettings.isDebug) */
    public void setDebug(boolean debug) {
        put("dbg", debug);
    }

    /** crash reason */
    public void setReason(String reason) {
        put("rs", reason);
    }

    /** network type */
    public void setNetwork(String network) {
        put("nt", network);
    }

    /** live threads */
    public void setThreads(JSONArray threads) {
        put("ths", threads);
    }

    /** crash name */
    public void setName(String name) {
        put("cn", name);
    }

    /** crash memo */
    public void setMemo(String memo) {
        put("cm", memo);
    }

    /** recent log text */
    public void setLog(String log) {
        put("log", log);
    }

    /** crash category */
    public void setCategory(String category) {
        put("cid", category);
    }

    /** time of the report, in seconds */
    public void setTime(String time) {
        put("tm", time);
    }

    /** type 10 (crash) JSON */
    public JSONObject crashJSON() {
        // Returns the live object. Setter calls made later change JSON that was already handed
        // out.
        return json;
    }

    /** type 11 (exception) JSON: the fields a type 11 report sets */
    public JSONObject exceptionJSON() {
        // The same object as crashJSON. The two differ only in which setters the caller used.
        return json;
    }
}
