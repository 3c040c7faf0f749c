/*
 * Shows the result card for a manual backup that did not complete. The constructor inflates the
 * shared card layout and makes clicks open page 0, and showFailure later fills in the fail icon,
 * title and content for the given counts.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.TextFormatUtil;
import com.jalmebex.ui.backup.widget.PlayCard;

public class BackupFailCard extends BackupItem {
    Context context;
    private ImageView icon;
    private TextView title;
    private TextView content;
    private View view;

    public BackupFailCard(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_backup_result_auto_backup_enabled_card_layout, null);
        view.setOnClickListener(new BackupFailClickListener(this));
        icon = (ImageView) view.findViewById(R.id.card_icon);
        title = (TextView) view.findViewById(R.id.card_title_tv);
        content = (TextView) view.findViewById(R.id.card_text_content_1);
        ((PlayCard) view).setPressEnabled(false);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Any cancelled item selects the cancel texts; otherwise the fail texts are used. Both pass
     * count to the tip, so with count 12 and cancelCount 3 the cancel title and tip are used, with
     * 12 in the tip.
     */
    public void showFailure(int count, int cancelCount, int failCount) {
        String titleStr;
        String contentStr;
        icon.setImageResource(R.drawable.manaul_backup_result_card_icon_fail);
        if (cancelCount > 0) {
            titleStr = context.getString(R.string.photostrim_tag_manual_backup_result_page_title_all_cancel);
            contentStr = context.getString(R.string.photostrim_tag_manual_backup_result_page_photo_tips_all_cancel, new Object[]{count});
        } else {
            titleStr = context.getString(R.string.photostrim_tag_manual_backup_result_page_title_all_fail);
            contentStr = context.getString(R.string.photostrim_tag_manual_backup_result_page_photo_tips_all_fail, new Object[]{count});
        }
        title.setText(titleStr);
        // Only the tip string goes through TextFormatUtil before display; the title is set as is.
        content.setText(TextFormatUtil.formatText(contentStr));
    }
}
