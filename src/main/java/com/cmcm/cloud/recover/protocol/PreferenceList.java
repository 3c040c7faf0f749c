/*
 * Collects PreferenceItems keyed by type, so at most one item per type is kept and a later one
 * replaces an earlier one. The static factories build the list from a JSON array of item objects,
 * and toString writes it back in the same form.
 */
package com.cmcm.cloud.recover.protocol;

import android.util.SparseArray;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceList {
    //type设置
    private SparseArray<PreferenceItem> items = new SparseArray<PreferenceItem>();

    /**
     * Returns null when no item has that type.
     */
    public PreferenceItem getItem(int type) {
        return items.get(type);
    }
    /***
     * 如果项存在就覆盖
     */
    public void putItem(PreferenceItem item) {
        items.put(item.type, item);
    }

    /**
     * Elements lacking a type are skipped. An element that is not an object throws, and the whole
     * result becomes null, discarding items already read.
     */
    public static PreferenceList fromJsonArray(JSONArray jsonArray) {
        PreferenceList data = null;
        try {
            data = new PreferenceList();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                PreferenceItem item = PreferenceItem.fromJson(json);
                if (item != null) {
                    data.items.put(item.type, item);
                }
            }
        } catch (JSONException ex) {
            KLog.error(LogModule.login,"SettingTransfer PreferRawData parse " + KLog.describeThrowable(ex));
            data = null;
        }

        return data;
    }

    /**
     * Text that is not a JSON array is logged and gives null, so callers must check for null.
     */
    public static PreferenceList fromJsonString(String json) {
        PreferenceList data = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            data = fromJsonArray(jsonArray);
        } catch (JSONException ex) {
            KLog.error(LogModule.login,"SettingTransfer PreferRawData parse " + KLog.describeThrowable(ex));
        }

        return data;
    }
    @Override
    public String toString(){
        // SparseArray keeps its keys sorted, so items come out in ascending type order, not input
        // order.
        JSONArray jsonArray = new JSONArray();
        for (int i=0; i<items.size(); ++i) {
            jsonArray.put(items.valueAt(i).toJson());
        }
        return jsonArray.toString();
    }

}
