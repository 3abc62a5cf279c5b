/*
 * An ArrayList of tags that serializes to a JSON array of one-key objects in list order; an empty
 * list gives [].
 */
package com.testin.agent.c;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The tag list of the reports.
 */
public class TagList extends ArrayList<Tag> {

    public JSONArray toJSONArray() {
        JSONArray tags = new JSONArray();
        for (Tag tag : this) {
            tags.put(tag.toJSONObject());
        }
        return tags;
    }
}
