package com.sdk.account.api.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the sign-in SDK's account object, which the quick login hands to the engine over
 * its binder. Only the members the engine calls.
 */
public class SdkAccountInfo implements Parcelable {

    private int loginType;

    public SdkAccountInfo() {
    }

    protected SdkAccountInfo(Parcel in) {
        loginType = in.readInt();
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loginType);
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
