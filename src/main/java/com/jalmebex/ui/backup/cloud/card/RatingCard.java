/*
 * Builds a card on NormalCard's layout whose button opens the app's store entry. The type picks
 * the first content line and the report codes: type 1 shows used cloud space with PAGE_9 codes,
 * and type 2 shows added space with PAGE_10 codes. RatingClickListener later reports with
 * whichever codes were stored.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.content.Context;
import android.text.Html;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.FileSizeFormat;
import com.jalmebex.push.util.InviteNotiHelper;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.quickpic.report.CmcloudReport;

public class RatingCard extends NormalCard {
    /**
     * Both stay 0 for any type other than 1 or 2, and content1 is then left empty too.
     */
    byte pageCode = 0;
    byte actionCode = 0;

    public RatingCard(Context context, int type) {
        super(context);
        // Calls this class's private initViews; NormalCard's own private one has already run in
        // super.
        initViews();
        if (type == 1) {
            showUnderContent();
        } else if (type == 2) {
            showFullContent();
        }
        // Adds 8dp below the existing bottom padding after the content is set.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + DensityUtils.dpToPx(context, 8.0f));
    }

    private void initViews() {
        title.setText(R.string.photostrim_tag_auto_backup_fivastars_card_title);
        icon.setImageResource(R.drawable.photostrim_tag_backup_result_praise);
        content2.setText(R.string.photostrim_tag_auto_backup_fivastars_card_content);
        button.setText(R.string.photostrim_tag_auto_backup_fivastars_card_btn);
        button.setOnClickListener(new RatingClickListener(this));
    }

    private void showUnderContent() {
        String used = FileSizeFormat.format(CloudRecordQuery.getInstance().sumSizesAll(5));
        String text = context.getString(R.string.photostrim_tag_auto_backup_fivastars_card_under_content, new Object[]{used});
        content1.setText(Html.fromHtml(text));
        pageCode = CmcloudReport.PAGE_9;
        actionCode = CmcloudReport.ACTION_7;
        CmcloudReport.report(CmcloudReport.PAGE_9, CmcloudReport.ACTION_0, CmcloudReport.STATUS_0);
    }

    private void showFullContent() {
        String added = FileSizeFormat.format(InviteNotiHelper.getInstance().getAddedSpace());
        String text = context.getString(R.string.photostrim_tag_auto_backup_fivastars_card_full_content, new Object[]{added});
        content1.setText(Html.fromHtml(text));
        pageCode = CmcloudReport.PAGE_10;
        actionCode = CmcloudReport.ACTION_8;
        CmcloudReport.report(CmcloudReport.PAGE_10, CmcloudReport.ACTION_0, CmcloudReport.STATUS_0);
    }
}
