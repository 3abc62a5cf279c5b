package com.testin.agent.c;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The tag list of the reports.
 */
public class a extends ArrayList<b> {

    public JSONArray a() {
        JSONArray tags = new JSONArray();
        for (b tag : this) {
            tags.put(tag.a());
        }
        return tags;
    }
}
