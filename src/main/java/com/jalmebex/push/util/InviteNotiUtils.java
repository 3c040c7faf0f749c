/*
 * Builds and shows invite-activation notifications and shortens account names. notifyInvite wraps
 * one account in a list for showInviteNotification. That method derives the title from the account
 * count and the body from the single short name or the count. It attaches a PendingIntent that
 * opens the timeline activity, carrying the accounts as a JSON array string and the notification
 * id.
 */
package com.jalmebex.push.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.common.notify.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InviteNotiUtils {
    static void notifyInvite(final Context context, final int notiId, final String account) {
        List<String> accounts = new ArrayList<String>(1);
        accounts.add(account);
        showInviteNotification(context, notiId, accounts);
    }

    static void showInviteNotification(final Context context, final int notiId, final List accounts) {
        final StringBuilder storageSpaceBuilder = new StringBuilder();
        // The title argument is the count followed by ",000GB", so two accounts give "2,000GB".
        storageSpaceBuilder.append(accounts.size()).append(",000GB");
        String title = context.getString(R.string.photostrim_tag_noti_invited_code_activate_title, storageSpaceBuilder);
        // One account shows its short name; more than one shows only the count.
        String content = accounts.size() == 1 ? 
                context.getString(R.string.photostrim_tag_noti_invited_code_activate_content, stripDomain((String) accounts.get(0)))
                : context.getString(R.string.photostrim_tag_noti_invited_code_activate_content_for_multi_users, accounts.size());
        JSONArray jsonArray = new JSONArray();
        for (String account : (List<String>)accounts) {
            jsonArray.put(account);
        }
        // Lollipop and later get the dedicated small icon; older versions use the app icon.
        int icon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.noti_small_icon : R.drawable.icon;
        Intent intent = PhotoCloudTimeLineActivity.createIntent(context, 21);
        intent.putExtra("extra_1000g_activity_invited_user_accounts", jsonArray.toString());
        intent.putExtra("extra_1000g_activity_invited_noti_id", notiId);
        // Intent equality ignores extras but includes the action. Without a per-id action, every
        // PendingIntent with request code 0 would match, and FLAG_UPDATE_CURRENT would overwrite
        // the extras of earlier notifications.
        intent.setAction("com.jalmebex.push.util." + notiId);
        PendingIntent piActiviy = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils.showNotification(context, notiId, true, icon, 0, title, content, piActiviy, false);
    }

    public static String stripDomain(String str) {
        String result;
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int pos = str.indexOf("@");
        if (pos > 0) {
            result = str.substring(0, pos);
        } else {
            result = str;
        }
        return result;
    }
}
