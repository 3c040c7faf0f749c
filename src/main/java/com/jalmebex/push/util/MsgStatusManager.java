/*
 * Persists per-account invite status items and two running space totals in UiPreferences. Items
 * are loaded once by the constructor and kept in memory. Each successful mark rewrites all of them
 * as a JSON array of per-item JSON strings. The totals bypass the in-memory state and are read and
 * written directly in preferences. New items are created only while fewer than five are tracked,
 * and notification ids are drawn from 1001 to 1005.
 */
package com.jalmebex.push.util;

import android.text.TextUtils;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.config.UiPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads and saves message status items in preferences.
 */
class MsgStatusManager {

    /**
     * The mark methods keep this at no more than five entries; 6 is only the initial capacity.
     */
    private List items = new ArrayList<MsgStatusItem>(6);
    public static MsgStatusManager getInstance() {
        return MsgStatusHolder.instance;
    }
    MsgStatusManager() {
        load();
    }

    /**
     * Only a larger value is stored, so this total never decreases except through reset.
     */
    public void setTotalAdded(long value) {
        long cached = UiPreferences.getInstance().getLong("com.jalmebex.push.util.TOTAL_ADDED", 0L);
        if (value > cached) {
            UiPreferences.getInstance().putLong("com.jalmebex.push.util.TOTAL_ADDED", value);
        }
    }

    public long getTotalAdded() {
        return UiPreferences.getInstance().getLong("com.jalmebex.push.util.TOTAL_ADDED", 0L);
    }

    /**
     * Follows the same increase-only rule as the total above, under its own key.
     */
    public void setDialogTotalAdded(long value) {
        long cached = UiPreferences.getInstance().getLong("com.jalmebex.push.util.SHOW_DIALOG_TOTAL_ADDED", 0L);
        if (value > cached) {
            UiPreferences.getInstance().putLong("com.jalmebex.push.util.SHOW_DIALOG_TOTAL_ADDED", value);
        }
    }

    public long getDialogTotalAdded() {
        return UiPreferences.getInstance().getLong("com.jalmebex.push.util.SHOW_DIALOG_TOTAL_ADDED", 0L);
    }

    /**
     * Clears memory and all three keys. The empty string makes a later load skip parsing.
     */
    public void reset() {
        items.clear();
        UiPreferences.getInstance().putString("com.jalmebex.push.util.MSG_STATUS", "");
        UiPreferences.getInstance().putLong("com.jalmebex.push.util.TOTAL_ADDED", 0L);
        UiPreferences.getInstance().putLong("com.jalmebex.push.util.SHOW_DIALOG_TOTAL_ADDED", 0L);
    }

    /**
     * An existing item is matched ignoring case. A new item is added only while fewer than five
     * are tracked, with notiId -1. Returns false for an empty account or when the list is full.
     */
    public boolean markActivated(String account) {
        boolean result = false;
        if (!TextUtils.isEmpty(account)) {
            MsgStatusItem item = findItem(account);
            if (item == null && items.size() < 5) {
                item = new MsgStatusItem();
                item.account = account;
                items.add(item);
            }
            if (item != null) {
                // 2: activated
                item.addStatus(2);
                save();
                result = true;
            }
        }
        return result;
    }

    /**
     * The id must be positive. For an existing item, only the notified bit is added and its stored
     * notiId is kept.
     */
    public boolean markNotified(String account, int notiId) {
        boolean result = false;
        if (!TextUtils.isEmpty(account) && notiId > 0) {
            MsgStatusItem item = findItem(account);
            if (item == null && items.size() < 5) {
                item = new MsgStatusItem();
                item.account = account;
                item.notiId = notiId;
                items.add(item);
            }
            if (item != null) {
                // 1: notified
                item.addStatus(1);
                save();
                result = true;
            }
        }
        return result;
    }


    public List getAccounts() {
        List ret = new ArrayList<String>();
        for (MsgStatusItem item : (List<MsgStatusItem>)items) {
            ret.add(item.account);
        }
        return ret;
    }

    /**
     * Selects by the activated bit only, so notified-but-unactivated accounts are included.
     */
    public List getUnnotifiedAccounts() {
        List ret = new ArrayList<String>();
        for (MsgStatusItem item : (List<MsgStatusItem>)items) {
            if (!item.isActivated()) {
                ret.add(item.account);
            }
        }
        return ret;
    }

    /**
     * A non-positive id returns null without scanning; otherwise the first matching item wins.
     */
    public String getAccountByNotiId(int notiId) {
        if (notiId > 0) {
            for (MsgStatusItem item : (List<MsgStatusItem>)items) {
                if (item.notiId == notiId) {
                    return item.account;
                }
            }
        }
        return null;
    }

    public List getNotiIds() {
        List list = new ArrayList<Integer>(items.size());
        for (MsgStatusItem item : (List<MsgStatusItem>)items) {
            if (item.notiId > 0) {
                list.add(item.notiId);
            }
        }
        return list;
    }

    /**
     * Returns the lowest free id from 1001 to 1005, or -1 once five items exist. For example, used
     * ids [1001, 1003] give 1002. Activation-only items count toward the five but hold no id.
     */
    public int nextNotiId() {
        int valid = -1;
        if (items.size() < 5) {
            List ids = getNotiIds();
            for (int i = 1; i < 6; ++i) {
                int next = 1000 + i;
                if (!ids.contains(next)) {
                    valid = next;
                    break;
                }
            }
        }
        return valid;
    }

    @Override
    public String toString() {
        // Each array element is an item's JSON text stored as a string, not a nested object. load
        // reverses this with getString followed by parse.
        JSONArray array = new JSONArray();
        for (MsgStatusItem item : (List<MsgStatusItem>)items) {
            array.put(item.toJson());
        }
        return array.toString();
    }

    public void save() {
        UiPreferences.getInstance().putString("com.jalmebex.push.util.MSG_STATUS", toString());
    }

    /**
     * Case-insensitive; returns the first match or null.
     */
    private MsgStatusItem findItem(String account) {
       MsgStatusItem valid = null;
        for (MsgStatusItem item : (List<MsgStatusItem>)items) {
            if (item.account.equalsIgnoreCase(account)) {
                valid = item;
                break;
            }
        }
        return valid;
    }

    /**
     * Items that fail to parse are skipped. A malformed array leaves the list empty, because it
     * was cleared first, while a failure partway through keeps the items parsed so far. Nothing is
     * saved back here.
     */
    private void load() {
        String value = UiPreferences.getInstance().getString("com.jalmebex.push.util.MSG_STATUS", "");
        KLog.debug(LogModule.push, "MsgStatus load " + value);
        if (!TextUtils.isEmpty(value)) {
            try {
                items.clear();
                JSONArray array = new JSONArray(value);
                int len = array.length();
                for (int i = 0; i < len; ++i) {
                    MsgStatusItem item = MsgStatusItem.parse(array.getString(i));
                    if (item != null) {
                        items.add(item);
                    }
                }
            } catch (JSONException ex) {
                KLog.error(LogModule.push, "MsgStatus.loadFromLocal, invalid format : " + value);
            }
        }
    }
}
