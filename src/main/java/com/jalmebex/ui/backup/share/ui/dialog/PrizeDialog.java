/*
 * Prize dialog showing the space added and the space still to get. During construction,
 * onContextReady fills the space texts, raises the stored space-to-add value and registers a
 * receiver for the space-change broadcast. Callers set the space in bytes and the invite count
 * before show(), which writes them into the texts; dismiss(), also reached by a back press,
 * unregisters the receiver.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.helper.BackupTaskManager;
import com.jalmebex.ui.backup.share.report.ShareReporter;
import com.cmcm.cloud.config.CloudSettings;

public class PrizeDialog extends BaseDialog {

	protected Button okButton;

	protected View.OnClickListener okClickListener;

	/*
	 * 奖励来源
	 */
	private byte prizeType = 0;
	TextView currentSpaceView;
	private TextView waitToGetView;
	private TextView fromUserView2;
	private ImageView acceptView;
	private ImageView inviteView;
	private TextView addSpaceView;
	private long spaceGb;
	private SpaceDialogReceiver inviteReceiver;
	private int inviteCount;

	private String inviter = "";

	public PrizeDialog(Context context) {
		super(context);
		inflateLayout(R.layout.cmcm_cloud_share_aty_prize_dialog);
	}
	
	public void bindViews() {
	    super.bindViews();
        acceptView = (ImageView) findViewById(R.id.cmcm_cloud_prize_accept);
        addSpaceView = (TextView) findViewById(R.id.cmcm_cloud_prize_dialog_add_space);
        fromUserView2 = (TextView) findViewById(R.id.from_user);
        inviteView = (ImageView) findViewById(R.id.cmcm_cloud_prize_invite);
        waitToGetView = (TextView) findViewById(R.id.wait_to_get);
        currentSpaceView = (TextView) findViewById(R.id.current_space);

        okButton = (Button) findViewById(R.id.prize_ok_btn);
        okButton.setOnClickListener(this);
	}

	@Override
	protected void onContextReady(Context context) {
		super.onContextReady(context);
		// Runs on every construction, so each PrizeDialog created raises the stored value by
		// 1,073,741,824,000 bytes (1000 × 1024³), whether or not it is shown.
		long needAddSpace = CloudSettings.getInstance().getCloudSpaceNeedAdd();

		if (this.context != null) {
			// 现在空间
			String currentSpaceTxt = joinText(this.context
					.getString(R.string.cmcm_cloud_share_gift_code_dialog_info_part1),
					this.context
							.getString(R.string.photostrim_tag_remain_time_calculating));
			currentSpaceView.setText(currentSpaceTxt);
			// 增加空间
			Long fullSpace = 5000L;
			// Added space in bytes becomes whole GiB by integer division and is taken from 5000:
			// 1,073,741,824,000 bytes gives 1000, so 4000 is shown.
			Long havedAddGb = InviteNotiHelper.getInstance().getAddedSpace() / 1024 / 1024 / 1024;
			Long nowAddGb = fullSpace - havedAddGb;
			String addSpaceTxt = joinText(this.context
					.getString(R.string.cmcm_cloud_share_gift_code_dialog_info_part1_new),
					this.context
							.getString(R.string.cmcm_cloud_share_gift_code_dialog_info_part2,
									Long.toString(nowAddGb)));
			waitToGetView.setText(addSpaceTxt);
		}

		CloudSettings.getInstance().setCloudSpaceNeedAdd(
				needAddSpace + 1073741824000L);
		BackupTaskManager.getInstance().requestUpdate(2);

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_user_spaceInfo_change");

		try {
			// The receiver is created before registering, so if registration throws, the field
			// holds a receiver that was never registered; the unregister step copes with that.
			inviteReceiver = new SpaceDialogReceiver(this);
			context.registerReceiver(inviteReceiver, filter);
		} catch (Exception e) {
		}
	}

	final String joinText(String txt1, String txt2) {
		return new StringBuilder().append(txt1).append(txt2).toString();
	}

	private void unregisterReceiverSafely(BroadcastReceiver receiver) {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException, as
			// after a failed registration or a second dismiss.
			this.getContext().unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {

		}

	}

	@Override
	public void show() {
		// Values above 999 are shown in whole thousands with the remainder dropped: 2500 gives
		// "+2,000GB", 500 gives "+500GB".
		if (spaceGb > 999) {
			int tb = (int) (spaceGb / 1000);
			addSpaceView.setText("+" + tb + ",000GB");
		} else {
			addSpaceView.setText("+" + spaceGb + "GB");
		}

		fromUserView2.setText(this.context.getString(R.string.invite_new,
				Long.valueOf(spaceGb), Integer.valueOf(this.inviteCount)));
		acceptView.setVisibility(View.VISIBLE);
		inviteView.setVisibility(View.GONE);

		super.show();
	}

	public void setSpaceBytes(long sapce) {
		// Truncating conversion: 1.5 GiB in bytes gives 1.
		this.spaceGb = sapce / 1024 / 1024 / 1024;
	}

	public void setInviteCount(int inviteCount) {
		this.inviteCount = inviteCount;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.prize_ok_btn:
			if (this.okClickListener != null) {
				this.okClickListener.onClick(v);
			}

			dismiss();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// prizeType has no setter in this class, so this report carries 0.
		ShareReporter.reportShareOpen(prizeType);
		super.onBackPressed();
	}

	@Override
	public void dismiss() {
		unregisterReceiverSafely(inviteReceiver);
		super.dismiss();
	}

}
