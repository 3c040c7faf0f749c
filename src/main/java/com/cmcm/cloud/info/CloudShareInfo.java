/*
 * Holds the user's invite status. parse builds it from the service's JSON and toString writes the
 * same keys back, so a stored copy can be read again later. diffNewUsers compares two snapshots to
 * find the friends who accepted in between. retCode is the only field set when there is no answer
 * (-1), and invitees is then empty.
 */
package com.cmcm.cloud.info;

import android.text.TextUtils;

import com.cmcm.cloud.share.InviteUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's invite status from the share service: the result code, the code the user redeemed
 * (with its owner and a description), the space added by invites in bytes, and the friends who
 * joined with the user's code. toString gives the JSON that parse reads back.
 */
public class CloudShareInfo {
    private int retCode;
    private String inviter;
    private String inviteCode;
    private String useDesc;
    private long totalAddedSize;
    /**
     * Never null: parse only adds to it, and getInvitees returns this same list, not a copy.
     */
    private List<InviteUser> invitees = new ArrayList<InviteUser>();

    CloudShareInfo(int retCode) {
        this.retCode = retCode;
    }

    /** Null for an empty or unreadable text. */
    public static CloudShareInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // A missing "ret" gives -1, the same code as no answer at all.
            CloudShareInfo info = new CloudShareInfo(obj.optInt("ret", -1));
            info.inviter = obj.optString("inviter", null);
            info.inviteCode = obj.optString("invite_code", null);
            info.useDesc = obj.optString("use_desc", null);
            info.totalAddedSize = obj.optLong("total_added");
            JSONArray users = obj.optJSONArray("invitees");
            // A missing "invitees" array leaves the list empty. An entry that is not an object, or
            // has no "user", throws, and the whole parse yields null.
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                info.invitees.add(new InviteUser(user.getString("user"), user.optLong("accept_time")));
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The invitees accepted in curr that were not accepted in prev. */
    public static List<InviteUser> diffNewUsers(CloudShareInfo prev, CloudShareInfo curr) {
        Set<String> known = new HashSet<String>();
        for (InviteUser user : prev.invitees) {
            if (user.getAcceptTime() != 0) {
                known.add(user.getUserId());
            }
        }
        List<InviteUser> added = new ArrayList<InviteUser>();
        for (InviteUser user : curr.invitees) {
            if (user.getAcceptTime() != 0 && !known.contains(user.getUserId())) {
                added.add(user);
            }
        }
        return added;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getInviter() {
        return inviter;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public long getTotalAddedSize() {
        return totalAddedSize;
    }

    public List<InviteUser> getInvitees() {
        return invitees;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("ret", retCode);
            // putOpt leaves out null fields, so parse reads them back as null instead of a text.
            obj.putOpt("inviter", inviter);
            obj.putOpt("invite_code", inviteCode);
            obj.putOpt("use_desc", useDesc);
            obj.put("total_added", totalAddedSize);
            JSONArray users = new JSONArray();
            for (InviteUser user : invitees) {
                users.put(new JSONObject().put("user", user.getUserId()).put("accept_time", user.getAcceptTime()));
            }
            obj.put("invitees", users);
            return obj.toString();
        } catch (JSONException e) {
            // The empty text written on failure is what parse maps to null.
            return "";
        }
    }
}
