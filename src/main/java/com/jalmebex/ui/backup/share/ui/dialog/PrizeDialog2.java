/*
 * Shows a share-reward dialog in one of two modes: a gift accepted from an inviter, or a count of
 * invitees, each marked with its own icon and a "+N,000GB" amount. When the context is ready, it
 * shows a figure for bonus space left and adds 1,000 GB to the pending space in CloudSettings. It
 * then asks BackupTaskManager for an update and registers a PrizeDialogReceiver that refreshes the
 * current-space line on "action_user_spaceInfo_change". The OK button runs the listener given
 * through setOkClickListener, reports the click and dismisses, and dismissing unregisters the
 * receiver.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.share.report.ShareReporter;
import com.jalmebex.ui.backup.helper.BackupTaskManager;
import com.cmcm.cloud.config.CloudSettings;

import java.util.List;

public class PrizeDialog2 extends BaseDialog
{

    public PrizeDialog2(Context context)
    {
        super(context);
        shareSource = 0;
        inviterName = "";
        inflateLayout(R.layout.cmcm_cloud_share_aty_prize_dialog);
    }

    public PrizeDialog2(Context context, List list)
    {
        this(context);
        invitees = list;
        // A null or empty list falls back to the inviter-prize layout, with no inviter name or
        // email set.
        if (invitees == null || invitees.size() == 0)
        {
            bindInviterPrize();
        } else
        {
            bindInvitees();
        }
    }

    public PrizeDialog2(Context context, String s, String s1)
    {
        this(context);
        inviterName = s;
        inviterEmail = s1;
        bindInviterPrize();
    }

    public void setShareSource(byte byte0)
    {
        shareSource = byte0;
    }

    @Override
    public void bindViews()
    {
        super.bindViews();
        acceptIcon = (ImageView)findViewById(R.id.cmcm_cloud_prize_accept);
        addSpaceText = (TextView)findViewById(R.id.cmcm_cloud_prize_dialog_add_space);
        inviteIcon = (ImageView)findViewById(R.id.cmcm_cloud_prize_invite);
        waitToGetText = (TextView)findViewById(R.id.wait_to_get);
        currentSpaceText = (TextView)findViewById(R.id.current_space);
        prizeOkButton = (Button)findViewById(R.id.prize_ok_btn);
        prizeOkButton.setOnClickListener(this);
    }

    @Override
    protected void onContextReady(Context context)
    {
        super.onContextReady(context);
        // The pending value is read here and written back below raised by 1,000 GB, so each call
        // of this method adds another 1,000 GB.
        long l = CloudSettings.getInstance().getCloudSpaceNeedAdd();
        if (this.context != null)
        {
            // The current-space line shows a calculating placeholder until PrizeDialogReceiver
            // replaces it with the account quota.
            String s = joinText(this.context.getString(R.string.cmcm_cloud_share_gift_code_dialog_info_part1), this.context.getString(R.string.photostrim_tag_remain_time_calculating));
            currentSpaceText.setText(s);
            // The figure is 5000 minus the space already added, turned from bytes into whole GiB
            // by integer division: 3221225472 bytes (3 GiB) added gives 4997.
            Long long1 = Long.valueOf(5000L - InviteNotiHelper.getInstance().getAddedSpace() / 1024L / 1024L / 1024L);
            String s1 = joinText(this.context.getString(R.string.cmcm_cloud_share_gift_code_dialog_info_part1_new), this.context.getString(R.string.cmcm_cloud_share_gift_code_dialog_info_part2, new Object[] {
                Long.toString(long1.longValue())
            }));
            waitToGetText.setText(s1);
        }
        // 1,000 GB in bytes
        CloudSettings.getInstance().setCloudSpaceNeedAdd(l + 1073741824000L);
        BackupTaskManager.getInstance().requestUpdate(2);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("action_user_spaceInfo_change");
        // Registration errors are ignored, so the dialog still works without live updates; dismiss
        // still tries to unregister.
        try
        {
            spaceReceiver = new PrizeDialogReceiver(this);
            context.registerReceiver(spaceReceiver, intentfilter);
        }
        catch (Exception exception)
        {
        }
    }

    final String joinText(String s, String s1)
    {
        return (new StringBuilder()).append(s).append(s1).toString();
    }

    private void unregisterSafely(BroadcastReceiver broadcastreceiver)
    {
        try
        {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is swallowed so dismiss always completes.
            getContext().unregisterReceiver(broadcastreceiver);
            return;
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            return;
        }
    }

    @Override
    public void show()
    {
        super.show();
    }

    private void bindInviterPrize()
    {
        // The email check takes priority over the name; with neither, fromUserView keeps whatever
        // text it had.
        if (isPopularizeEmail())
        {
            fromUserView.setText(context.getString(R.string.cmcm_cloud_share_prize_dialog_accept_from_email_popularize));
        } else
        if (!TextUtils.isEmpty(inviterName))
        {
            fromUserView.setText(context.getString(R.string.cmcm_cloud_share_prize_dialog_accept, new Object[] {
                inviterName
            }));
        }
        // The accepted-gift amount is fixed, unlike the invitee amount built by setInviteCount.
        addSpaceText.setText("+1,000GB");
        acceptIcon.setVisibility(0);
        inviteIcon.setVisibility(8);
        ShareReporter.reportShareTargets(invitees, shareSource, "share_aty_prize_dialog_show");
    }

    private boolean isPopularizeEmail()
    {
        if (TextUtils.isEmpty(inviterEmail))
        {
            return false;
        } else
        {
            return inviterEmail.endsWith("cmcm");
        }
    }

    private void bindInvitees()
    {
        String s = context.getString(R.string.cmcm_cloud_share_prize_dialog_invite_group, new Object[] {
            Integer.toString(invitees.size())
        });
        String s1 = s;
        // One invitee replaces the group text with a single-person message built from that list
        // entry; two or more keep the count, such as "3".
        if (invitees.size() == 1)
        {
            s1 = context.getString(R.string.cmcm_cloud_share_prize_dialog_invite_single, new Object[] {
                invitees.get(0)
            });
        }
        fromUserView.setText(s1);
        setInviteCount(invitees.size());
        acceptIcon.setVisibility(8);
        inviteIcon.setVisibility(0);
        ShareReporter.reportShareTargets(invitees, shareSource, "share_aty_prize_dialog_show");
    }

    @Override
    public void onClick(View view)
    {
        // The base handler runs first for every click; clicks on other views return before the
        // report and dismiss below.
        super.onClick(view);
        switch (view.getId())
        {
        default:
            return;

        case R.id.prize_ok_btn:
            if (clickListener != null)
            {
                clickListener.onClick(view);
            }
            break;
        }
        ShareReporter.reportShareTargets(invitees, shareSource, "share_aty_prize_dialog_click");
        dismiss();
    }

    @Override
    public void onBackPressed()
    {
        // Back is reported as an open event before the default back handling.
        ShareReporter.reportShareOpen(shareSource);
        super.onBackPressed();
    }

    @Override
    public void dismiss()
    {
        // Unregistering first stops space updates from reaching a closed dialog.
        unregisterSafely(spaceReceiver);
        super.dismiss();
    }

    public void setOkTag(String s)
    {
        prizeOkButton.setTag(s);
    }

    public void setOkClickListener(android.view.View.OnClickListener onclicklistener)
    {
        clickListener = onclicklistener;
    }

    public void setInviteCount(int i)
    {
        // Builds the amount as N thousand GB, so 3 gives "+3,000GB".
        addSpaceText.setText((new StringBuilder()).append("+").append(i).append(",000GB").toString());
    }

    public ImageView getAcceptIcon()
    {
        return acceptIcon;
    }

    protected Button prizeOkButton;
    protected android.view.View.OnClickListener clickListener;
    private ImageView acceptIcon;
    private TextView addSpaceText;
    private byte shareSource;
    private List invitees;
    private String inviterEmail;
    private String inviterName;
    private ImageView inviteIcon;
    private PrizeDialogReceiver spaceReceiver;
    /**
     * Package-visible so PrizeDialogReceiver can write the refreshed quota into it.
     */
    TextView currentSpaceText;
    private TextView waitToGetText;

}
