package com.jalmebex.push.util;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item that includes invited account and notification id.
 * Status bits: 1 = notified, 2 = activated.
 */
public class MsgStatusItem {
    String account;
    int status = 0;
    /**
     * -1 means no notification; toJson writes noti_id only when it is positive.
     */
    int notiId = -1;

    /**
     * Flags other than 1 or 2 are ignored. Bits are only ever set, never cleared.
     */
    public void addStatus(int flag) {
        if (flag == 1 || flag == 2) {
            status |= flag;
        }
    }

    public boolean isNotified() {
        return (status & 1) > 0;
    }

    public boolean isActivated() {
        return (status & 2) > 0;
    }

    /**
     * Returns null if any JSON read fails. noti_id is read only when the notified bit is set, and
     * reads as -1 when toJson left it out.
     */
    public static MsgStatusItem parse(String json) {
        MsgStatusItem item = null;
        try {
            item = new MsgStatusItem();
            JSONObject obj = new JSONObject(json);
            item.account = obj.getString("account");
            item.status = obj.getInt("status");
            if (item.isNotified()) {
                item.notiId = obj.optInt("noti_id", -1);
            }
        } catch (JSONException ex) {
            item = null;
            KLog.error(LogModule.push, "MsgStatus.Item invalid format : " + json);
        }
        return item;
    }

    /**
     * Returns null if building the object throws.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        String value = null;
        try {
            object.put("account", account);
            object.put("status", status);
            if (notiId > 0) {
                object.put("noti_id", notiId);
            }
            value = object.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }   
        return value;
    }
}
