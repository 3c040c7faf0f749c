/*
 * Drives the enter-invite-code dialog through a small state number. Pressing OK checks a
 * six-character code: offline it fails at once with -2, otherwise it starts CheckCodeTask on a new
 * thread. onCheckCodeResult then branches on the code. For 0 it stores the code and owner, turns
 * on sharing unless shareType is -1, and calls the listener's onSuccess. Any other code shows a
 * message or result screen and calls onFailure. Dismissing the dialog resets the state to 0.
 */
package com.jalmebex.ui.backup.share.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.ui.dialog.EnterCodeDialog;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.info.CloudInfoManager;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.quickpic.report.OneTBEventReport;

public class ShareCodeDialogPresenter implements DialogInterface.OnDismissListener, View.OnClickListener {
	/**
	 * Read by CheckCodeTask from its worker thread, where it is cast to Activity.
	 */
	Context context;
	public String extraFromKey="extra_from_first";
	
	public void setExtraFromKey(String extraFromKey) {
		this.extraFromKey = extraFromKey;
	}

	private String shareCode; //邀请码

	private EnterCodeDialog dialog;
	private ShareCallback listener;
	private int state= 0; //验证码界面状态 0:正常    1:验证中   2:成功   3:失败   4:显示错误结果
	private byte shareType=0;//标识分享入口
	public ShareCodeDialogPresenter(Context context,byte shareType) {
		this.context = context;
		this.shareType=shareType;
	}

	public void checkCode() {
		String code = dialog.getCode();
		// Codes of any other length are ignored with no message, and the state is left unchanged.
		if (code.length() == 6) {
			state = 1;
			dialog.showLockedMessage(context.getString(R.string.cmcm_cloud_share_gift_code_verifing));
			if (!NetworkUtils.isNetworkAvailable(context)) {
				// -2 matches no case in showCheckError, so the user sees the default network error
				// text.
				onCheckCodeResult(-2,code,"");
				KLog.error(LogModule.alone, "无网络 doCheck");
			} else {
				// A new thread per check; state 1 makes onClick ignore taps until a result
				// arrives.
				new Thread(new CheckCodeTask(this,code)).start();
            }
		}
	}

	public void onCheckCodeResult(int result,String code,String domain) {
		if (dialog == null) {
			KLog.error(LogModule.alone, "mShareAtyEnterCodeDialog is null");
			return;
		}
		KLog.debug(LogModule.alone, "jdoe onCheckCodeResult: " + result);
		if (result == 0) {
			//验证码验证成功
			onCheckSuccess(code,domain);
		} else {
			//验证码验证失败
			state = 3;
			// State 3 lets the next OK retry, but codes 34 and 30 overwrite it with 4 so the next
			// OK only closes the dialog.
			showCheckError(result);
			if(listener!=null){
				listener.onFailure();
			}
            KLog.error(LogModule.alone, "onCheckCodeResult fail " + result + ' ' + code +' ' +domain);
        }
    }


	private void onCheckSuccess(String code,String owner) {
		state = 2;
		shareCode = code;
		// A shareType of -1 records the tips source below without turning on the share feature.
		if(shareType!=-1){
			ShareManager.enableShareFeature();
		}
		CloudSettings.getInstance().setCloudShare1000gbTipsFrom(shareType);

		dialog.dismiss();
        UiPreferences.getInstance().setInviteGiftCode(code);
        UiPreferences.getInstance().setInviteCodeOwner(owner);
        // Cached space is raised only when a listener is set, together with its onSuccess call.
        if (listener != null) {
            InviteNotiHelper.getInstance().increaseCachedSpace();
            listener.onSuccess();
        }
    }


	private void showCheckError(int result) {
		switch (result) {
		// For example, result 31 shows the invalid-code text and clears the input, while 32 hands
		// off to the dialog's expired view.
		case 31:
			showError(context.getString(R.string.cmcm_cloud_share_gift_code_err_valid));
			break;
		case 32:
			dialog.showExpired();
			break;
		case 33: // You can't redeem your own invite
			showError(context.getString(R.string.cmcm_cloud_share_gift_code_err_own));
			break;
		case 34:
			state = 4;
			dialog.showResult(context.getString(R.string.cmcm_cloud_err_over_title),
					context.getString(R.string.cmcm_cloud_err_over_content),
					context.getString(R.string.photostrim_tag_dialog_btn_got_it));
			break;
		case 30:
			state = 4;
			dialog.showResult(context.getString(R.string.cmcm_cloud_err_receive_title),
					context.getString(R.string.cmcm_cloud_err_receive_content),
					context.getString(R.string.photostrim_tag_dialog_btn_got_it));
			break;
		case 37:
			showError(context.getString(R.string.cmcm_cloud_share_gift_code_err_same_device));
			break;
		default:
			dialog.showErrorMessage(context.getString(R.string.network_err));
			break;
		}
	}

	private void showError(String msg) {
		dialog.showErrorMessage(msg);
		// Clearing the input happens only for codes 31, 33 and 37; the expired view and the
		// default case keep the typed code.
		dialog.clearCode();
	}

	public void showDialog() {
		// The dialog is created once and reused, so its listeners are registered only once.
		if (dialog == null) {
			dialog = new EnterCodeDialog(context);
			dialog.setOkClickListener(this);
			dialog.setOnDismissListener(this);
		}
		// Every show starts from the normal state, whatever the previous check left behind.
		state = 0;
		dialog.showAndPaste();
	}
	public void showDialogWithMessage(String message) {
		showDialog();
		// The code is set after showAndPaste, so the given message replaces any pasted text.
		dialog.setCode(message);
	}

	@Override
	public void onClick(View v) {
		if(dialog!=null)
			OneTBEventReport.report((byte) 13, (byte) 29,ShareManager.getReportSource(),"");
		// State 4 or 2 closes the dialog, 1 (verifying) ignores the tap, and 0 or 3 starts a
		// check.
		if (state == 4) { // 直接关闭dialog
			dialog.dismiss();
		} else if (state != 1) {
			if (state == 0) {
				checkCode();
			} else if(state==3){
				checkCode();
			}else{
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		state = 0;
	}

	public void setListener(ShareCallback listener) {
		this.listener = listener;
	}

	/**
	 * Makes the same queryInvite call as CheckCodeTask but on the caller's thread, returning only
	 * the result code and saving nothing.
	 */
	public static int queryCodeStatus(String code) {
		return CloudInfoManager.getInstance().queryInvite(code).getResultCode();
	}
}
