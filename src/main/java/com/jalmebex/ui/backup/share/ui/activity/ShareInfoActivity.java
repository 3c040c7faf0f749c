/*
 * Shows the user's invite and reward status and lets them invite friends or enter a gift code.
 * onCreate builds a ShareCodeDialogPresenter and then the layout, and onResume starts a background
 * fetch on every return to the screen. onInviteInfoLoaded fills the headline, the reward list and
 * the gift-code state from a CloudShareInfo. Clicks go through onClick, which dispatches on the
 * string tag of each view. When code entry succeeds, the presenter calls onSuccess, which
 * refreshes status and opens a share, prize or space-full dialog depending on pending invite
 * accounts.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmebex.PicFolder.R;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.push.util.InviteNotiUtils;
import com.jalmebex.ui.backup.base.TitleActivity;
import com.jalmebex.ui.backup.helper.BackupTaskManager;
import com.jalmebex.ui.backup.helper.TextFormatUtil;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.model.ShareLinkInfo;
import com.jalmebex.ui.backup.share.core.ShareCallback;
import com.jalmebex.ui.backup.share.core.ShareCodeDialogPresenter;
import com.jalmebex.ui.backup.share.ui.dialog.CloudSpaceFullDialog;
import com.jalmebex.ui.backup.share.ui.dialog.EnterCodeDialog;
import com.jalmebex.ui.backup.share.ui.dialog.PrizeDialog2;
import com.jalmebex.ui.backup.share.ui.reward.RewardDetailAdapter;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.cloudinfo.FreeSpaceInfo;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.info.CloudShareInfo;
import com.cmcm.cloud.share.InviteUser;
import com.cmcm.cloud.manager.CloudManager;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoActivity extends TitleActivity implements View.OnClickListener, ShareCallback {

	private ShareCodeDialogPresenter presenter;
	private RewardDetailAdapter rewardAdapter;
	private TextView inviteText;
	private LinearLayout giftCodeLayout;
	private TextView codeEnterText;
	private ListView rewardList;
	private LinearLayout enterCodeWrap;
	private LinearLayout receiveCodeWrap;
	private LinearLayout netErrLayout;
	private TextView lineOneText;
	private ScrollView invitePageWrap;
	private TextView itemTwoTitle;
	private TextView itemTwoContent;
	/**
	 * Starts at 0, so a gift-code click before any data arrives takes the under-limit path in
	 * onClick.
	 */
	private Long totalSpace = 0l;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created before the layout is set, so it exists before any click can
		// reach ShareManager.showWithMessage.
		initViews();
		getBaseTitleLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchInviteInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every task held by the shared BackupTaskManager when the screen is destroyed.
		BackupTaskManager.getInstance().cancelAll();
	}

	protected void initViews() {
		presenter = new ShareCodeDialogPresenter(this, (byte) 7);
		presenter.setListener(this);
	}

	/**
	 * Sets the content view and wires the views by tag; onClick matches these exact tag strings.
	 */
	protected void getBaseTitleLayout() {
		setContentView(R.layout.cmcm_cloud_share_info_activity);
		setTitleText(R.string.cmcm_cloud_share_info_activity_title);

		View invite = findViewById(R.id.btn_invite);
		invite.setTag("view_tag_invite");
		invite.setOnClickListener(this);

		rewardList = (ListView) findViewById(R.id.reward_detail_list);
		rewardAdapter = new RewardDetailAdapter(this);
		rewardList.setAdapter(rewardAdapter);

		giftCodeLayout = (LinearLayout) findViewById(R.id.btn_code);
		codeEnterText = (TextView) giftCodeLayout.findViewById(R.id.code_enter);
		// Underlines the "enter code" text by replacing the paint flags.
		codeEnterText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		giftCodeLayout.setTag("view_tag_gift_code");
		enterCodeWrap = (LinearLayout) giftCodeLayout.findViewById(R.id.code_enter_wrap);
		receiveCodeWrap = (LinearLayout) giftCodeLayout.findViewById(R.id.code_receive_wrap);

		netErrLayout = (LinearLayout) findViewById(R.id.invite_net_err);
		// The refresh button gets its own tag so onClick can hide the error panel and fetch again.
		netErrLayout.findViewById(R.id.refresh_btn).setTag("view_tag_refresh");
		netErrLayout.findViewById(R.id.refresh_btn).setOnClickListener(this);

		invitePageWrap = (ScrollView) findViewById(R.id.invite_page_wrap);

		itemTwoTitle = (TextView) findViewById(R.id.item_two_title);
		itemTwoContent = (TextView) findViewById(R.id.item_two_content);
		lineOneText = (TextView) findViewById(R.id.cmcm_cloud_line_one);
		CloudManager.getInstance();
		String userName = CloudManager.getAccountManager().getAccountName();
		inviteText = (TextView) findViewById(R.id.txt_invite);
		// The account name is placed into the first item's text, which is formatted as styled
		// markup by TextFormatUtil.
		Spanned desc = TextFormatUtil.toSpanned(getApplicationContext().getString(R.string.cmcm_cloud_share_detail_item_one_content_new, userName));
		inviteText.setText(desc);
	}

	protected void fetchInviteInfo() {
		// Runs on a plain new thread, one per call, so each onResume and each refresh click starts
		// a separate fetch.
		new Thread(new InviteInfoTask(this)).start();
	}

	/**
	 * Shows the "received" state at once from the stored flag, before the background fetch started
	 * below completes.
	 */
	protected void refreshRewardStatus() {
		if (UiPreferences.getInstance().isHasReceived()) {
			giftCodeLayout.setOnClickListener(null);
			enterCodeWrap.setVisibility(View.GONE);
			receiveCodeWrap.setVisibility(View.VISIBLE);
			itemTwoTitle.setText(R.string.cmcm_cloud_share_detail_item_two_invited_title);
			itemTwoContent.setText(R.string.cmcm_cloud_share_detail_item_two_invited_content);
			lineOneText.setText(R.string.cmcm_cloud_share_detail_headline_one_received);
		}
		new Thread(new ShareInfoFetcher(this)).start();
	}

	/**
	 * Updates views, so it has to run on the UI thread.
	 */
	protected void onInviteInfoLoaded(CloudShareInfo inviteInfo) {
		if (inviteInfo == null) {
			// With no data, the gift-code area only raises a network-error toast when tapped.
			giftCodeLayout.setTag("network_error");
			giftCodeLayout.setOnClickListener(this);
		} else {
			totalSpace = inviteInfo.getTotalAddedSize();
			showReceiveInfo();
			// Stays 0 when retCode is non-zero; in that case the list is left as it was and
			// setProgressWidth does nothing.
			int receivedPercent = 0;
			if (inviteInfo.getRetCode() == 0) {
				List shareInfoList = new ArrayList<ShareLinkInfo>();
				String inviter = inviteInfo.getInviter();
				List invitees = inviteInfo.getInvitees();
				int total = 0;
				// no invite code entered yet
				if (TextUtils.isEmpty(inviter)) {
					giftCodeLayout.setOnClickListener(this);
					enterCodeWrap.setVisibility(View.VISIBLE);
					receiveCodeWrap.setVisibility(View.GONE);
					itemTwoTitle.setText(R.string.cmcm_cloud_share_detail_item_two_title);
					itemTwoContent.setText(R.string.cmcm_cloud_share_detail_item_two_content);
				} else {
					// The inviter adds one to total and gets its own row showing the stripped
					// inviter id and "+1,000GB".
					total++;
					// Stored so that refreshRewardStatus can show the received state before the
					// next fetch returns.
					UiPreferences.getInstance().setHasReceived(true);
					// invite code entered
					giftCodeLayout.setOnClickListener(null);
					enterCodeWrap.setVisibility(View.GONE);
					receiveCodeWrap.setVisibility(View.VISIBLE);
					lineOneText.setText(R.string.cmcm_cloud_share_detail_headline_one_received);
					itemTwoTitle.setText(R.string.cmcm_cloud_share_detail_item_two_invited_title);
					itemTwoContent.setText(R.string.cmcm_cloud_share_detail_item_two_invited_content);

					ShareLinkInfo inviterInfo = new ShareLinkInfo();
					inviterInfo.setLink(getString(R.string.cmcm_cloud_share_enter_code, InviteNotiUtils.stripDomain(inviter)));
					inviterInfo.setCode("+1,000GB");
					shareInfoList.add(inviterInfo);
				}
				if (invitees != null) {
					for (Object invitee : invitees) {
						// Every invitee counts toward total whether or not they have accepted.
						total++;
						InviteUser friend = (InviteUser) invitee;
						long time = friend.getAcceptTime();
						String link = getString(R.string.cmcm_cloud_share_invite_to_join, InviteNotiUtils.stripDomain(friend.getUserId()));
						ShareLinkInfo shareInfo = new ShareLinkInfo();
						shareInfo.setLink(link);
						// An accept time of 0 leaves the space column blank. For example, an
						// inviter plus two invitees, one with time 0, gives three rows
						// ("+1,000GB", "+1,000GB", blank) and a total of 3.
						if (time == 0l) {
							shareInfo.setCode("");
						} else {
							shareInfo.setCode("+1,000GB");
						}
						shareInfoList.add(shareInfo);
					}
				}
				LinearLayout rewardInfo = (LinearLayout) findViewById(R.id.space_reward_detail);
				if (shareInfoList.size() != 0) {
					rewardInfo.setVisibility(View.VISIBLE);
				} else {
					rewardInfo.setVisibility(View.GONE);
				}
				rewardAdapter.setItems(shareInfoList);
				// Resizes the ListView to its rows so it can sit inside the ScrollView.
				ShareManager.fitListViewHeight(rewardList);
				// total is a count of reward rows, not a percentage; with an inviter and four
				// invitees it reaches 5.
				receivedPercent = total;
			}
			setProgressWidth(receivedPercent);
		}

	}

	/**
	 * Does nothing when totalSpace is 0, so the panel keeps whatever visibility the layout gave
	 * it.
	 */
	private void showReceiveInfo() {
		if (totalSpace != 0) {
			LinearLayout top = (LinearLayout) findViewById(R.id.receive_info);
			TextView info = (TextView) top.findViewById(R.id.receive_info_content);
			// Integer division by 1024 three times truncates, so 3221225472 bytes shows "3GB" and
			// 1.5 GB worth shows "1GB". The placeholder is swapped in with String.replace rather
			// than format arguments.
			String text = getApplicationContext().getString(R.string.cmcm_cloud_share_detail_headline_two).replace("%1$s", totalSpace / 1024 / 1024 / 1024 + "GB");
			Spanned desc = TextFormatUtil.toSpanned(text);
			info.setText(desc);
			top.setVisibility(View.VISIBLE);
		}
	}

	// shows the space-full text once five or more rewards are listed
	private void setProgressWidth(int received) {
		if (received >= 5) {
			lineOneText.setText(getString(R.string.cmcm_cloud_space_full_text_one));
		}
	}

	@Override
	public void onClick(View v) {
		Object tagObj = v.getTag();
		// Views without a String tag, or with no tag, are ignored.
		if(!(tagObj instanceof String)){
			return;
		}
		String tag = (String) v.getTag();
		if (TextUtils.equals(tag, "network_error")) {
			Toast.makeText(this.getApplicationContext(), R.string.network_err, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.equals(tag, "view_tag_invite")) {
			ShareManager.openInvite((Context) this, "extra_from_info_activity");
		} else if (TextUtils.equals(tag, "view_tag_gift_code")) {
			// Uses the same limit onSuccess checks against getAddedSpace; divided as in
			// showReceiveInfo it is 5000 GB. At or above it, the user gets an over-limit notice
			// instead of code entry.
			if (totalSpace >= 5368709120000L) {
				final EnterCodeDialog inputCode = new EnterCodeDialog(this);
				inputCode.showResult(getString(R.string.cmcm_cloud_err_over_title), getString(R.string.cmcm_cloud_err_over_content),
						getString(R.string.photostrim_tag_dialog_btn_got_it));
				inputCode.hideCloseButton();
				// Without a close button, the dialog is dismissed only through this listener.
				inputCode.setOkClickListener(new DismissClickListener(this, inputCode));
				inputCode.show();
			} else {
				ShareManager.showWithMessage(presenter, null);
			}
		} else if (TextUtils.equals(tag, "view_tag_dialog_success_redirect")) {
			// Marks the free-space warning as shown before sending the user to the invite screen.
			FreeSpaceInfo.getInstance().setWarned(true);
			ShareManager.openInvite((Context) this, "extra_from_more_space_dialog");
		} else if (TextUtils.equals(tag, "view_tag_refresh")) {
			netErrLayout.setVisibility(View.GONE);
			invitePageWrap.setVisibility(View.VISIBLE);
			fetchInviteInfo();
		}
	}

	/**
	 * Called by the presenter registered in initViews after a code is accepted.
	 */
	@Override
	public void onSuccess() {
		// Pending accounts are read before refreshRewardStatus, and they are recorded and their
		// notifications cancelled only in the non-empty branch.
		List pendingAccounts = InviteNotiHelper.getInstance().getPendingAccounts();
		refreshRewardStatus();
		if (pendingAccounts.size() == 0) {
			String code = UiPreferences.getInstance().getInviteCodeOwner();
			// With nothing pending, shows the share dialog built from the stored invite-code
			// owner.
			ShareManager.createShareDialog(this, this, "view_tag_dialog_success_redirect", code);
		} else {
			// Below the limit the prize dialog invites further sharing; at or above it, the
			// space-full dialog is shown instead.
			if (InviteNotiHelper.getInstance().getAddedSpace() < 5368709120000L) {
				showRedirectDialog(pendingAccounts);
			} else {
				showSpaceFullDialog(pendingAccounts);
			}
			CloudInfoManager.getInstance().setAnimating(false);
			InviteNotiHelper.getInstance().cancelNotifications();
			InviteNotiHelper.getInstance().recordAccounts(pendingAccounts);
		}
	}

	private void showSpaceFullDialog(List pendingAccounts) {
		CloudSpaceFullDialog dialog = new CloudSpaceFullDialog(this);
		// The count shown is the pending accounts plus one, so two pending accounts show 3.
		dialog.setIncreaseSize(pendingAccounts.size() + 1);
		dialog.getPrizeAcceptView().setVisibility(View.INVISIBLE);
		dialog.show();
	}

	private void showRedirectDialog(List pendingAccounts) {
		PrizeDialog2 dialog = new PrizeDialog2(this);
		dialog.setInviteCount(pendingAccounts.size() + 1);
		dialog.getAcceptIcon().setVisibility(View.INVISIBLE);
		dialog.setOkTag("view_tag_dialog_success_redirect");
		dialog.setOkClickListener(this);
		dialog.setShareSource(CloudSettings.getInstance().getCloudShare1000gbTipsFrom());
		dialog.show();
	}

	/**
	 * Failures of code entry leave the screen unchanged.
	 */
	@Override
	public void onFailure() {

	}

	@Override
	public void onTitleClicked() {
		super.onTitleClicked();
		finish();
	}

	@Override
	public void onBackClicked() {
		super.onBackClicked();
		finish();
	}


}
