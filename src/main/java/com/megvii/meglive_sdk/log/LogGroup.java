/*
 * Collects log items under one topic and source and turns them into a single JSON object with
 * __source__, __topic__ and __logs__ keys, where each item's content map becomes one object in the
 * array.
 */
package com.megvii.meglive_sdk.log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogGroup {
    private String source = "";
    private String topic = "";
    /**
     * The list is protected so code in the same package can read the items; addLog appends without
     * removing duplicates.
     */
    protected List<LogItem> logs = new ArrayList<LogItem>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    /**
     * Returns null if building the JSON throws JSONException; a group with no items still produces
     * an empty __logs__ array.
     */
    public final String toJsonString() {

        JSONObject json = new JSONObject();
        try {
            json.put("__source__", this.source);
            json.put("__topic__", this.topic);
            JSONArray logArray = new JSONArray();
            for (LogItem item : this.logs) {
                Map<String, Object> map = item.content;
                logArray.put(new JSONObject(map));
            }
            json.put("__logs__", logArray);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void addLog(LogItem log) {
        // Add a Log to Group.
        this.logs.add(log);
    }
}
