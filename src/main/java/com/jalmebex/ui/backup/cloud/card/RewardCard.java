/*
 * Builds the reward card on NormalCard's layout. initialize sets the fixed texts and the button's
 * RewardClickListener and reports a display event, then initViews fills the two lines with
 * remaining and used space in GB. Because initViews is public, it can be called again to refresh
 * both lines.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.content.Context;

import com.jalmebex.PicFolder.R;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.helper.TextFormatUtil;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.quickpic.report.CmcloudReport;

public class RewardCard extends NormalCard {
    ResultActionListener listener;

    public RewardCard(Context context, ResultActionListener listener) {
        super(context);
        this.listener = listener;
        initialize();
        initViews();
    }

    public void initViews() {
        String remaining = getRemainingText();
        String text = context.getString(R.string.photostrim_tag_auto_backup_result_page_reward_card_text_content_1, new Object[]{remaining});
        content1.setText(TextFormatUtil.formatText(text));
        String used = getUsedText();
        content2.setText(context.getString(R.string.photostrim_tag_auto_backup_result_page_reward_card_text_content_2, new Object[]{used}));
    }

    private void initialize() {
        title.setText(R.string.photostrim_tag_auto_backup_result_page_reward_card_title_text);
        icon.setImageResource(R.drawable.get_reward_card_icon);
        button.setText(R.string.photostrim_tag_auto_backup_result_page_reward_card_btn);
        button.setOnClickListener(new RewardClickListener(this));
        CmcloudReport.report(CmcloudReport.PAGE_8, CmcloudReport.ACTION_0, CmcloudReport.STATUS_0);
    }

    private String getUsedText() {
        String result = "";
        AccountPrefs account = CloudManager.getAccountManager();
        if (account != null) {
            // A zero or negative quota gives 0 and leaves the used text empty.
            long used = toGb(account.getSpaceQuota());
            if (used > 0) {
                return formatGb(used);
            }
            return result;
        }
        return result;
    }

    private String getRemainingText() {
        // 5000 GB in bytes, minus the space already added
        long remain = toGb(5368709120000L - InviteNotiHelper.getInstance().getAddedSpace());
        // If 2000 GB have been added, the text is 3,000GB; once 5000 GB or more are added, it is
        // empty.
        return remain <= 0 ? "" : formatGb(remain);
    }

    private long toGb(long byteValue) {
        // Integer division truncates, so 1.5 GB in bytes (1610612736) gives 1; zero or negative
        // input gives 0.
        return byteValue > 0 ? (((byteValue / 1024) / 1024) / 1024) : 0;
    }

    private String formatGb(long gb) {
        String ret = gb + "";
        // A four-digit value gets a comma after its first digit, so 5000 becomes 5,000GB, while
        // 300 stays 300GB.
        if (ret.length() >= 4) {
            ret = ret.substring(0, 1) + "," + ret.substring(1);
        }
        return ret + "GB";
    }
}
