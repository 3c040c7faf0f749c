/*
 * Holds the answer to redeeming an invite code. It is built either from a bare result code when no
 * answer came, or from the service's JSON.
 */
package com.cmcm.cloud.info;

import org.json.JSONObject;

/**
 * Answer to redeeming an invite code: the result code (0 success, 30..37 refusals, below 0 no
 * answer), the reward (space in bytes, expire, flag) and the code's owner.
 */
public class CloudInviteInfo {
    private int resultCode;
    private int expire;
    private long space;
    private int flag;
    private String owner;

    CloudInviteInfo(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Missing fields default to 0, a missing owner to null, and a missing "ret" to -1, so a
     * partial answer still builds.
     */
    CloudInviteInfo(JSONObject json) {
        resultCode = json.optInt("ret", -1);
        expire = json.optInt("expire");
        space = json.optLong("space");
        flag = json.optInt("flag");
        owner = json.optString("owner", null);
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getExpire() {
        return expire;
    }

    public long getSpace() {
        return space;
    }

    public int getFlag() {
        return flag;
    }

    public String getOwner() {
        return owner;
    }
}
