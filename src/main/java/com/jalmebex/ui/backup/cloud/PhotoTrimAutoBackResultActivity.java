/*
 * Shows the result page after an automatic backup as a list of cards. The launching intent carries
 * the backup date and whether this is the first finished run, and that flag picks both the summary
 * card's content and whether a date header is shown. onResume rebuilds the whole card list on
 * every visit, and closes the page instead if the auto-backup switch is off. The folder-picker
 * card is kept in a package-visible field so its click listener can resume its scan and remove it.
 * The same card is checked again in onDestroy.
 */
package com.jalmebex.ui.backup.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.cloud.card.BackupItem;
import com.jalmebex.ui.backup.cloud.card.CardAdapter;
import com.jalmebex.ui.backup.cloud.card.FolderPickerCard;
import com.jalmebex.ui.backup.cloud.card.RatingCard;
import com.jalmebex.ui.backup.cloud.card.SuccessCard;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.manager.DefaultPictureManager;
import com.cmcm.cloud.manager.TrimTaskStatus;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.quickpic.report.CmcloudReport;
import com.cmcm.quickpic.report.NotifyReport;

import java.util.ArrayList;
import java.util.List;

public class PhotoTrimAutoBackResultActivity extends AutoBackupResultActivity implements View.OnClickListener {

    private long backupDate = 0;
    /**
     * Rebuilt by buildItems on every refresh; the folder card's click listener removes entries
     * from it and then calls notifyDataSetChanged on adapter.
     */
    List items;
    CardAdapter adapter;
    /**
     * Null until the folder card has been built at least once; replaced with a new card on each
     * rebuild.
     */
    FolderPickerCard autoBackHeader;
    private boolean firstTimeFinish;
    private byte trackingCode;

    public static Intent newIntent(Context mContext, long backupDate, boolean showNewPhotos) {
        Intent intent = new Intent(mContext, PhotoTrimAutoBackResultActivity.class);
        // With REORDER_TO_FRONT an existing instance is brought forward and receives onNewIntent
        // rather than onCreate, so both paths read the extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("auto_backup_date", backupDate);
        intent.putExtra("auto_backup_is_first_time_finish", showNewPhotos);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        createMenuItems();
        reportNotifyResult();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reordered instance gets no new onCreate, so the extras are read and the cards rebuilt
        // here.
        readIntentExtras();
        refreshAdapter();
        reportNotifyResult();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With a null intent the previous values stay; missing extras fall back to date 0 and
        // not-first-time.
        if (intent != null) {
            backupDate = intent.getLongExtra("auto_backup_date", 0);
            firstTimeFinish = intent.getBooleanExtra("auto_backup_is_first_time_finish", false);
        }
    }

    private void reportNotifyResult() {
        NotifyReport.reportNotifyClicked((firstTimeFinish) ? 2 : 3);
    }

    private void createMenuItems() {
    }

    /**
     * Every call builds a fresh adapter from a fresh item list, so the cards reflect current
     * counts and settings.
     */
    private void refreshAdapter() {
        adapter = new CardAdapter(buildItems());
        dateView.setText(formatDate(backupDate));
        // The header count check keeps repeated refreshes from adding the date header a second
        // time. First-run results never get it.
        if (!firstTimeFinish && listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(dateItemView, null, false);
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate builds no adapter; the list is filled here, after the switch check, so a
        // disabled switch closes the page before any cards are built.
        if (!AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
            finish();
        } else {
            refreshAdapter();
            logEvent();
        }
    }

    private void logEvent() {
        if (firstTimeFinish) {
            trackingCode = CmcloudReport.PAGE_5;
        } else {
            trackingCode = CmcloudReport.PAGE_6;
        }
        CmcloudReport.report(trackingCode, CmcloudReport.ACTION_0, CmcloudReport.STATUS_0);
    }

    public List buildItems() {
        items = new ArrayList();
        items.add(buildSummaryItem());
        if (UiPreferences.getInstance().isResultChooseFolderCardShow()) {
            addAutoBackHeader();
        }
        if (QuickApp.appConfig.getCloudConfig().isInviteEnabled()) {
            // Below the fixed added-space threshold a title row is followed by a type-1 rating
            // card, but only when some size is recorded. At or above it a single type-2 rating
            // card is added.
            if (InviteNotiHelper.getInstance().getAddedSpace() < 5368709120000L) {
                items.add(getBaseTitleLayout());
                addLimitItem();
            } else {
                items.add(new RatingCard(this, 2));
            }
        }
        return items;
    }

    private void addLimitItem() {
        long sumSize = CloudRecordQuery.getInstance().sumSizesAll(5);
        if (sumSize != 0) {
            items.add(new RatingCard(this, 1));
        }
    }

    private void addAutoBackHeader() {
        autoBackHeader = new FolderPickerCard(this);
        items.add(autoBackHeader);
        autoBackHeader.getButton().setOnClickListener(new AutoBackResultClickListener(this));
    }

    private BackupItem buildSummaryItem() {
        SuccessCard autoBackupSuccess = new SuccessCard(this, this);
        // First-run summaries use the restore count and preview at most four pictures. For
        // example, 7 restored loads 4 pictures, while 3 restored loads 3.
        if (firstTimeFinish) {
            int restoreCount = TrimTaskStatus.getRestoreSuccessAlt();
            List pictures;
            if (restoreCount > 4) {
                pictures = DefaultPictureManager.getInstance().loadPictures2(0, Long.MAX_VALUE, 0, 4,
                        (List) null);
            } else {
                pictures = DefaultPictureManager.getInstance().loadPictures2(0, Long.MAX_VALUE, 0, restoreCount,
                        (List) null);
            }
            autoBackupSuccess.showFirstNewPhotos(restoreCount, pictures);
        } else {
            List pictures;
            int yesterdayCount = CloudRecordQuery.getInstance().countYesterday();
            if (yesterdayCount > 4) {
                pictures = CloudRecordQuery.getInstance().queryRecentItems(
                        4);
            } else {
                pictures = CloudRecordQuery.getInstance().queryRecentItems(
                        yesterdayCount);
            }
            int countLast = CloudRecordQuery.getInstance().countItemsOfType(5);
            // For later runs yesterday's count is compared with the type-5 count. For example, 10
            // yesterday against 12 uses the second view with both counts and 4 previews, while 15
            // against 12 uses the first view with 15.
            if (yesterdayCount <= countLast) {
                autoBackupSuccess.showSecondNewPhotos(true, yesterdayCount, countLast, pictures);
            } else {
                autoBackupSuccess.showFirstNewPhotos(yesterdayCount, pictures);
            }
        }
        return autoBackupSuccess;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_btn:
                CmcloudReport
                        .report(CmcloudReport.PAGE_7, CmcloudReport.ACTION_5, CmcloudReport.STATUS_0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 100 is the one the folder card's click listener passes when it opens
            // folder backup.
            case 100:
                showChooseFolderTips(resultCode);
                break;
        }
    }

    private void showChooseFolderTips(int resultCode) {
        String title = "";
        String content = getString(R.string.photostrim_tag_setting_activity_choose_folders_tips_content);
        String btnLeftText = getString(R.string.photostrim_tag_dialog_btn_got_it);
        // Result code 100 and 101 each pick a title string; any other result leaves the title
        // empty but still shows the dialog.
        switch (resultCode) {
            case 100:
                title = getString(R.string.photostrim_tag_setting_activity_choose_folders_tips);
                break;
            case 101:
                title = getString(R.string.photostrim_tag_setting_activity_choose_folders_set_successfully);
                break;
        }
        BaseTrimDialog dialog = new BaseTrimDialog(this);
        dialog.setTitle(title);
        dialog.setTopContent(content);
        // The "got it" text goes on the right button while the left button and bottom content are
        // hidden, leaving one dismiss button.
        dialog.setRightButtonText(btnLeftText);
        dialog.setLeftButtonVisibility(View.GONE);
        dialog.setBottomContentVisibility(View.GONE);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The folder card exists only if it was shown, so its paused scan is resumed only in that
        // case.
        if (autoBackHeader != null) {
            autoBackHeader.getFolderScanner().resumeScan();
        }
    }
}
