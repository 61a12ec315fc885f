// Stand-in for the UMeng push SDK's message (not served here): the parts that this module reads.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String display_type;
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        display_type = json.optString("display_type");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
