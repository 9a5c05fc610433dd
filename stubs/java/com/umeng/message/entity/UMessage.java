// Stand-in for Umeng push's UMessage: reads the message JSON ({"body": {"custom": ...}}, or "custom" at the top level).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    /**
     * The app's own payload, as a string (a JSON object is kept as its JSON text); null when absent.
     */
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.optJSONObject("body");
        JSONObject source = body != null && body.has("custom") ? body : json;
        if (source.has("custom") && !source.isNull("custom")) {
            custom = source.getString("custom");
        }
    }
}
