/*
 * Dialog that can send the user to the store page and shows invite or accept hints. bindViews, run
 * during construction, requests a backup task update, hides or wires the store button by the
 * CommentMe config, routes close to SpaceFullCloseListener and reports a share click. Tapping the
 * store button marks the free-space warning as given, opens the store page and dismisses;
 * showInvitees and setIncreaseSize fill in texts afterwards.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import com.cmcm.cloud.config.CloudConfig;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.BackupTaskManager;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.report.ShareReporter;
import com.jalmebex.ui.cloudinfo.FreeSpaceInfo;

import java.util.List;

public class CloudSpaceFullDialog extends BaseDialog {

	private byte prizeType = 0;
	private TextView increaseSizeView;

	private ImageView prizeAcceptView;
	private String acceptedUser = "";

	public CloudSpaceFullDialog(Context context) {
		super(context);
		inflateLayout(R.layout.cmcm_cloud_space_full_dialog);
	}

	public CloudSpaceFullDialog(Context context, String user) {
		this(context);
		acceptedUser = user;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void bindViews() {
		fromUserView = (TextView) findViewById(R.id.from_user);
		increaseSizeView = (TextView) findViewById(R.id.tv_increase_size);

		BackupTaskManager.getInstance().requestUpdate(2);
		Button btnReputation = (Button) findViewById(R.id.reputation_btn);
		TextView reputationView = (TextView) findViewById(R.id.reputation_text_view);
		// When CommentMe is disabled both the button and its text are hidden and the button gets
		// no click listener.
		if (!CloudConfig.getInstance().getCommentMe().isEnabled()) {
			btnReputation.setVisibility(View.GONE);
			reputationView.setVisibility(View.GONE);
		} else {
			btnReputation.setOnClickListener(this);
		}

		View close = findViewById(R.id.closeBtn);
		close.setOnClickListener(new SpaceFullCloseListener(this));

		prizeAcceptView = (ImageView) findViewById(R.id.cmcm_cloud_full_prize_accept);
		// Runs during construction, so prizeType is still its initial 0 here; setPrizeType only
		// changes the report sent from onClick.
		ShareReporter.reportShareClick(prizeType);
	}

	@Override
	public void show() {
		if (context != null && !((Activity) context).isFinishing()) {
			super.show();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reputation_btn:
			FreeSpaceInfo.getInstance().setWarned(true);
			ShareManager.openStore(getContext(), "com.jalmebex.PicFolder");
			ShareReporter.reportShareFailure(prizeType);
			dismiss();
			break;
		}
	}

	public void setIncreaseSize(int largeSizeValue) {
		// The value is printed followed by ",000GB": 5 gives "+5,000GB".
		String sizeTxt = "+" + largeSizeValue + ",000GB";
		increaseSizeView.setText(sizeTxt);
	}

	/**
	 * 设置奖励来源
	 */
	public void setPrizeType(byte type) {
		prizeType = type;
	}

	public void showInvitees(List<String> invitees) {
		ImageView inviteImageView = (ImageView) findViewById(R.id.cmcm_cloud_full_prize_invite);
		// A null or empty list falls through to the accepted-user hint, and if acceptedUser is
		// still empty nothing changes.
		if (invitees != null && invitees.size() != 0) {
			String name = invitees.get(0);

			String template = context
					.getString(R.string.cmcm_cloud_share_prize_dialog_invite_single);
			// The placeholder is replaced literally rather than formatted.
			String singleUserHint = template.replace("%1$s", name);
			template = context
					.getString(R.string.cmcm_cloud_share_prize_dialog_invite_group);
			String groupUserHint = template.replace("%1$s",
					Integer.toString(invitees.size()));
			// Both hints are built but one is used: one invitee shows the single hint with that
			// name, three show the group hint with "3".
			String fullHint = (invitees.size() > 1) ? groupUserHint
					: singleUserHint;

			fromUserView.setText(fullHint);
			prizeAcceptView.setVisibility(View.GONE);
			inviteImageView.setVisibility(View.VISIBLE);
		} else if (!TextUtils.equals(this.acceptedUser, "")) {
			prizeAcceptView.setVisibility(View.VISIBLE);
			inviteImageView.setVisibility(View.GONE);
			fromUserView
					.setText(context
							.getString(R.string.cmcm_cloud_share_prize_dialog_accept,
									this.acceptedUser));
		}
	}

	public ImageView getPrizeAcceptView() {
		return prizeAcceptView;
	}
}
