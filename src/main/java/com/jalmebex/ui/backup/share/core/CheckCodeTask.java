/*
 * Runs one invite-code check off the UI thread and hands the outcome back to the presenter's
 * activity. When the cloud account is logged in, it fetches the full invite record. It saves that
 * record's expire, space and flag values to the private "invite_new" preferences and keeps the
 * owner with its domain stripped. Otherwise it asks only for the code's status. The result code
 * and a one-slot owner array go to CheckResultRunnable on the UI thread.
 */
package com.jalmebex.ui.backup.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalmebex.push.util.InviteNotiUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.info.CloudInfoManager;
import com.cmcm.cloud.info.CloudInfoQuery;
import com.cmcm.cloud.info.CloudInviteInfo;

class CheckCodeTask implements Runnable {


    final ShareCodeDialogPresenter owner;
    final String code;

    CheckCodeTask(ShareCodeDialogPresenter owner, String code){
        this.owner = owner;
        this.code = code;
    }
    @Override
    public void run() {
        int result;
        // A one-slot array so the owner can be filled only in the logged-in branch; in the other
        // branch the slot stays null.
        String[] codeOwner = new String[1];

        CloudInfoQuery manager = CloudInfoManager.getInstance();
        if (CloudManager.getInstance().isLoggedIn()) {
            CloudInviteInfo inviteInfo = manager.queryInvite(code);
            result = inviteInfo.getResultCode();
            /*
            * 将查询来的邀请码相关信息存储到本地
            */
            SharedPreferences.Editor edit = owner.context.getSharedPreferences("invite_new",Context.MODE_PRIVATE).edit();
            edit.putInt("expire",inviteInfo.getExpire());
            edit.putLong("space",inviteInfo.getSpace());
            edit.putInt("flag", inviteInfo.getFlag());
            // commit writes synchronously, which is acceptable here because run executes on a
            // worker thread.
            edit.commit();
            codeOwner[0] = InviteNotiUtils.stripDomain(inviteInfo.getOwner());
        } else {
            KLog.error(LogModule.alone, "doCheck not login");
            result = manager.queryInviteStatus(code);
        }
        // The context is cast to Activity, so the presenter must be built with an Activity for the
        // result to reach the UI thread.
        if (owner.context != null) {
            ((Activity)owner.context).runOnUiThread(new CheckResultRunnable(this,result,codeOwner));
        }
    }
}
