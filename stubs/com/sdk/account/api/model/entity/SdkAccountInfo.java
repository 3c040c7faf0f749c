package com.sdk.account.api.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the sign-in SDK's account object, which the quick login hands to the engine over
 * its binder. Only the members the engine calls.
 */
public class SdkAccountInfo implements Parcelable {

    private int loginType;
    private String accountName;
    private String token;
    private String displayName;

    public SdkAccountInfo() {
    }

    protected SdkAccountInfo(Parcel in) {
        loginType = in.readInt();
        accountName = in.readString();
        token = in.readString();
        displayName = in.readString();
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /** The partner account's name, sent to the account server by the quick login. */
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /** The partner SDK's token for the account. */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The name the partner app shows for the account; may be empty. */
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loginType);
        dest.writeString(accountName);
        dest.writeString(token);
        dest.writeString(displayName);
    }

    public static final Parcelable.Creator<SdkAccountInfo> CREATOR = new Parcelable.Creator<SdkAccountInfo>() {
        @Override
        public SdkAccountInfo createFromParcel(Parcel source) {
            return new SdkAccountInfo(source);
        }

        @Override
        public SdkAccountInfo[] newArray(int size) {
            return new SdkAccountInfo[size];
        }
    };
}
