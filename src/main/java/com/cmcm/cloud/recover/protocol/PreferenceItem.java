/*
 * Represents one typed setting whose value is kept as text, "1" or "0" when built by create.
 * toBoolean turns that text back into a flag. toJson and fromJson convert to and from an object
 * with "type" and "prefer" fields, the form PreferenceList keeps in a JSON array.
 */
package com.cmcm.cloud.recover.protocol;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreferenceItem {
    /***
     * 1 开/0 关
     */
    public String prefer;

    public int type = 0;
    private PreferenceItem() {}

    public static PreferenceItem create(int type, boolean prefer) {
        PreferenceItem item = new PreferenceItem();
        if(prefer) {
            item.prefer = String.valueOf(1);
        }else {
            item.prefer = String.valueOf(0);
        }
        item.type = type;
        return item;
    }
    /**
     * Numeric text is tried first: "1" gives true, "0" gives false, and any other number such as
     * "2" keeps defaultv. Non-numeric text falls through to Boolean.valueOf, so "true" in any case
     * gives true. Any other text, including "" and null, gives false regardless of defaultv.
     */
    public boolean toBoolean(boolean defaultv) {
        boolean value = defaultv;
        boolean valid = true;
        try {
            int code = Integer.valueOf(this.prefer);
            if(code == 1) {
                value = true;
            }else if(code == 0) {
                value = false;
            }
        } catch (Exception ex) {
            valid = false;
        }
        if(!valid) {
            try {
                value = Boolean.valueOf(this.prefer);
            } catch (Exception ex) {
                value = defaultv;
            }
        }
        return value;
    }
    @Override
    public String toString(){
        return toJson().toString();
    }
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.type);
            json.put("prefer", this.prefer);
        } catch (JSONException ex) {
            KLog.error(LogModule.login,"SettingTransfer item toString " + KLog.describeThrowable(ex));
        }
        return json;
    }


    /**
     * type is required; without it the error is logged and null is returned. prefer is optional
     * and becomes "" when absent, which toBoolean reads as false.
     */
    public static PreferenceItem fromJson(JSONObject jsonObj) {
        PreferenceItem item = null;
        try {
            item = new PreferenceItem();
            item.type = jsonObj.getInt("type");
            item.prefer = jsonObj.optString("prefer");
        } catch (JSONException ex) {
            KLog.error(LogModule.login,"SettingTransfer item parse " + KLog.describeThrowable(ex));
            item = null;
        }

        return item;
    }
}
