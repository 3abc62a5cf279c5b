package com.testin.agent.c;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload of a report; each setter adds its field.
 */
public class d {
    private final JSONObject h = new JSONObject();

    private void h(String key, Object value) {
        try {
            h.put(key, value);
        } catch (JSONException e) {
            com.testin.agent.a.b.a(e);
        }
    }

    /** tags */
    public void a(JSONArray tags) {
        h("tag", tags);
    }

    /** the debug setting (d.e.c) */
    public void a(boolean debug) {
        h("dbg", debug);
    }

    /** crash reason */
    public void a(String reason) {
        h("rs", reason);
    }

    /** network type */
    public void b(String network) {
        h("nt", network);
    }

    /** live threads */
    public void b(JSONArray threads) {
        h("ths", threads);
    }

    /** crash name */
    public void c(String name) {
        h("cn", name);
    }

    /** crash memo */
    public void d(String memo) {
        h("cm", memo);
    }

    /** recent log text */
    public void e(String log) {
        h("log", log);
    }

    /** crash category */
    public void f(String category) {
        h("cid", category);
    }

    /** time of the report, in seconds */
    public void g(String time) {
        h("tm", time);
    }

    /** type 10 (crash) JSON */
    public JSONObject a() {
        return h;
    }

    /** type 11 (exception) JSON: the fields a type 11 report sets */
    public JSONObject b() {
        return h;
    }
}
