/*
 * Reads only the first row; a missing column, like any other exception, yields null, and the
 * cursor is closed on every path.
 */
package com.account.sdk.api.client.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sdk.account.api.model.entity.SdkAccountInfo;

/**
 * Stands in for the partner sign-in SDK's account query, which asks the partner app's content
 * provider (authority "<package>.account") for the account signed in there. Returns null when the
 * partner app has no provider or no account.
 */
public class AccountQuery {

    public static SdkAccountInfo query(Context context, String packageName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse("content://" + packageName + ".account/account"), null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            SdkAccountInfo info = new SdkAccountInfo();
            info.setAccountName(cursor.getString(cursor.getColumnIndexOrThrow("account_name")));
            info.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
            info.setLoginType(cursor.getInt(cursor.getColumnIndexOrThrow("login_type")));
            info.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
