/*
 * Builds the success card of the backup result page. initViews inflates the layout, sizes four
 * square thumbnails, wires the bottom button to the listener passed in and reports a display
 * event. Callers then pick one of three display methods, which choose the visible text block and
 * set the title and counts, and all of them end in showPhotos to load up to four thumbnails. The
 * views are reused, so each display method resets the visibility it depends on.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.SummaryUtil;
import com.jalmebex.ui.backup.widget.PlayCard;
import com.jalmebex.ui.backup.image.ThumbnailLoader;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.quickpic.report.CmcloudReport;

import java.util.List;

public class SuccessCard extends BackupItem {
    private Context context;
    private View view;
    /**
     * Holder for the inflated child views, filled once in initViews and used by every display
     * method.
     */
    private SuccessViews views;
    private View.OnClickListener clickListener;

    public SuccessCard(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        initViews();
    }

    private void initViews() {
        views = new SuccessViews();
        view = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_auto_backup_result_success_card_layout, null);
        views.title = (TextView) view.findViewById(R.id.tv_title);
        views.firstNewContent = (TextView) view.findViewById(R.id.tv_first_new_content);
        views.secondCountLayout = view.findViewById(R.id.ll_second_count);
        views.secondNewCount = (TextView) view.findViewById(R.id.tv_second_new_count);
        views.secondNewDate = (TextView) view.findViewById(R.id.tv_second_new_date);
        views.secondTotalCount = (TextView) view.findViewById(R.id.tv_second_total_count);
        views.imageLayout = view.findViewById(R.id.ll_img);
        views.photos = new ImageView[4];
        // Measured before the four thumbnails are looked up; each one gets this size as both width
        // and height.
        int width = computeImageSize(view);
        views.photos[0] = (ImageView) view.findViewById(R.id.iv_first_photo);
        views.photos[1] = (ImageView) view.findViewById(R.id.iv_second_photo);
        views.photos[2] = (ImageView) view.findViewById(R.id.iv_third_photo);
        views.photos[3] = (ImageView) view.findViewById(R.id.iv_fourth_photo);
        for (int i = 0; i < 4; i++) {
            // Each thumbnail gets the same 4dp margin on all four sides.
            setMargins(views.photos[i], width, DensityUtils.dpToPx(context, 4.0f));
        }
        views.button = (Button) view.findViewById(R.id.bottom_btn);
        views.button.setOnClickListener(clickListener);
        ((PlayCard) view).setPressEnabled(false);
        CmcloudReport.report(CmcloudReport.PAGE_7, CmcloudReport.ACTION_0, CmcloudReport.STATUS_0);
    }

    private void setMargins(ImageView photo, int width, int margin) {
        if (photo != null) {
            // A missing view is skipped; otherwise it is set to a width-by-width square with equal
            // margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.topMargin = margin;
            params.bottomMargin = margin;
            params.rightMargin = margin;
            params.leftMargin = margin;
            photo.setLayoutParams(params);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Shows the first-backup layout: the single content line with the count, the thumbnails and
     * the common title. It also passes the account name to SummaryUtil, or null when there is no
     * account.
     */
    public void showFirstNewPhotos(int count, List photos) {
        views.firstNewContent.setVisibility(View.VISIBLE);
        views.secondCountLayout.setVisibility(View.GONE);
        views.imageLayout.setVisibility(View.VISIBLE);
        views.title.setText(R.string.photostrim_tag_auto_backup_result_page_success_card_content_title);
        AccountPrefs account = CloudManager.getAccountManager();
        String email = account != null ? account.getAccountName() : null;
        SummaryUtil.setSummary(context, email);
        // The count is turned into a string before formatting, and the result is parsed as HTML.
        views.firstNewContent.setText(Html.fromHtml(String.format(context.getString(R.string.photostrim_tag_auto_backup_result_page_success_card_first_new_cnt_txt_new), new Object[]{"" + count})));
        showPhotos(photos);
    }

    /**
     * Later checks override earlier ones, so cancel wins over fail and fail over full success.
     * With count 10, successCount 7, failCount 2 and cancelCount 1, the partly-cancel title and
     * tip with 7 and 1 are shown. If successCount is below count with no fails or cancels, the
     * all-success title shows with an empty tip.
     */
    public void showManualResult(int count, int successCount, int cancelCount, int failCount, List photos) {
        views.firstNewContent.setVisibility(View.VISIBLE);
        views.secondCountLayout.setVisibility(View.GONE);
        views.imageLayout.setVisibility(View.VISIBLE);
        String titleText = context.getString(R.string.photostrim_tag_manual_backup_result_page_title_all_success);
        String summaryText = "";
        if (successCount >= count) {
            summaryText = context.getString(R.string.photostrim_tag_manual_backup_result_page_photo_tips_all_success, new Object[]{successCount});
        }
        if (failCount > 0) {
            titleText = context.getString(R.string.photostrim_tag_manual_backup_result_page_title_partly_fail);
            summaryText = context.getString(R.string.photostrim_tag_manual_backup_result_page_photo_tips_partly_fail, new Object[]{successCount, failCount});
        }
        if (cancelCount > 0) {
            titleText = context.getString(R.string.photostrim_tag_manual_backup_result_page_title_partly_cancel);
            summaryText = context.getString(R.string.photostrim_tag_manual_backup_result_page_photo_tips_partly_cancel, new Object[]{successCount, cancelCount});
        }
        views.title.setText(titleText);
        views.firstNewContent.setText(Html.fromHtml(summaryText));
        showPhotos(photos);
    }

    /**
     * Shows the counts block instead of the single content line: the new count, a yesterday or
     * this-time label chosen by isContainYesterday, and today's total.
     */
    public void showSecondNewPhotos(boolean isContainYesterday, int newCount, int todayTotal, List photos) {
        views.firstNewContent.setVisibility(View.GONE);
        views.secondCountLayout.setVisibility(View.VISIBLE);
        views.imageLayout.setVisibility(View.VISIBLE);
        views.title.setText(R.string.photostrim_tag_auto_backup_result_page_success_card_content_title);
        views.secondNewCount.setText(context.getString(R.string.photostrim_tag_auto_backup_result_page_success_card_second_new_cnt_txt, new Object[]{"" + newCount}));
        views.secondNewDate.setText(isContainYesterday ? R.string.photostrim_tag_auto_backup_result_page_success_card_second_yesterday_txt : R.string.photostrim_tag_auto_backup_result_page_success_card_second_this_time_txt);
        views.secondTotalCount.setText(context.getString(R.string.photostrim_tag_auto_backup_result_page_success_card_second_total_cnt_txt, new Object[]{"" + todayTotal}));
        showPhotos(photos);
    }

    private void showPhotos(List photos) {
        // A null or empty list hides all four thumbnails.
        if (CollectionUtils.isEmpty(photos)) {
            setVisibleCount(0);
            return;
        }
        int size = photos.size();
        // Only the first four items are used. A null item, or a slot past the end of the list, is
        // hidden, and each non-null item is handed to a new ThumbnailLoader for its slot.
        for (int i = 0; i < 4; i++) {
            if (i < size) {
                CloudMediaItem photo = (CloudMediaItem) photos.get(i);
                setImageVisibility(views.photos[i], photo == null ? View.GONE : View.VISIBLE);
                if (photo != null) {
                    new ThumbnailLoader(views.photos[i], 2, null).load(photo);
                }
            } else {
                setImageVisibility(views.photos[i], View.GONE);
            }
        }
    }

    private int computeImageSize(View view) {
        Context appContext = QuickApp.getAppContext();
        int finalWidth;
        // A freshly inflated view has not been laid out and reports width 0, so this normally
        // falls back to the screen width.
        if (view.getWidth() > 0) {
            finalWidth = view.getWidth();
        } else {
            finalWidth = DensityUtils.getScreenWidth(appContext);
        }
        // Takes 64dp off the width and splits the rest in four; on a 1080px screen where 64dp is
        // 192px, each side is (1080 - 192) / 4 = 222px.
        return (finalWidth - DensityUtils.dpToPx(context, 64.0f)) / 4;
    }

    private void setVisibleCount(int count) {
        for (int i = 0; i < 4; i++) {
            // Slot i is shown when i + 1 <= count, so count 2 shows slots 0 and 1 and hides slots
            // 2 and 3.
            if (i + 1 <= count) {
                views.photos[i].setVisibility(View.VISIBLE);
            } else {
                views.photos[i].setVisibility(View.GONE);
            }
        }
    }

    private void setImageVisibility(ImageView photo, int visibility) {
        if (photo != null) {
            photo.setVisibility(visibility);
        }
    }
}
