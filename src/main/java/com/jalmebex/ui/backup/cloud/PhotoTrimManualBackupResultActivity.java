/*
 * Shows the result page after a manual backup as a list of cards. The first card is a failure card
 * when items were attempted but none succeeded, and otherwise a success card with up to four
 * recent paths. An offer card is added when the auto-backup switch is off; an enabled card is
 * added only when the list is built with the cloud flag while the switch is on. Invite cards
 * follow when invites are enabled. The list is rebuilt on each resume and new intent, and the
 * offer card's callback enables auto backup and rebuilds with the cloud flag set.
 */
package com.jalmebex.ui.backup.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.cloud.card.AutoBackupCard;
import com.jalmebex.ui.backup.cloud.card.AutoBackupEnabledCard;
import com.jalmebex.ui.backup.cloud.card.BackupFailCard;
import com.jalmebex.ui.backup.cloud.card.BackupItem;
import com.jalmebex.ui.backup.cloud.card.BackupItemCallback;
import com.jalmebex.ui.backup.cloud.card.CardAdapter;
import com.jalmebex.ui.backup.cloud.card.RatingCard;
import com.jalmebex.ui.backup.cloud.card.SuccessCard;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.manager.TrimTaskStatus;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.quickpic.report.CmcloudReport;

import java.util.ArrayList;
import java.util.List;

public class PhotoTrimManualBackupResultActivity extends AutoBackupResultActivity implements BackupItemCallback {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PhotoTrimManualBackupResultActivity.class);
        // No extras are attached; the page reads its counts from TrimTaskStatus and
        // CloudRecordQuery each time it builds.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reordered instance gets no onCreate, so the cards are rebuilt for the new visit.
        loadAdapter();
    }

    /**
     * Builds without the cloud flag, so the enabled card never appears from this path.
     */
    private void loadAdapter() {
        CardAdapter adapter = new CardAdapter(buildItems(false));
        listView.setAdapter(adapter);
    }

    private void loadCloudAdapter() {
        CardAdapter adapter = new CardAdapter(buildItems(true));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cards are built before the cloud check, and the page then closes when cloud is
        // disabled.
        loadAdapter();
        if (!CloudInfoManager.getInstance().isCloudEnabled()) {
            finish();
        } else {
            CmcloudReport.report(CmcloudReport.PAGE_11, CmcloudReport.ACTION_0, CmcloudReport.STATUS_0);
        }
    }

    public List buildItems(boolean cloudItem) {
        List items = new ArrayList();
        items.add(buildBackupItem());
        // With the switch on, the enabled card appears only for cloud builds; with it off, the
        // offer card is always added.
        if (AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
            if (cloudItem) {
                items.add(buildCloudItem());
            }
        } else {
            items.add(buildAutoBackupItem());
        }
        if (QuickApp.appConfig.getCloudConfig().isInviteEnabled()) {
            // Below the fixed added-space threshold a title row is followed by a type-1 rating
            // card only when some size is recorded. At or above it a type-2 rating card is added.
            if (InviteNotiHelper.getInstance().getAddedSpace() < 5368709120000L) {
                items.add(getBaseTitleLayout());
                long sumSize = CloudRecordQuery.getInstance().sumSizesAll(5);
                if (sumSize != 0) {
                    items.add(new RatingCard(this, 1));
                }
            } else {
                items.add(new RatingCard(this, 2));
            }
        }
        return items;
    }

    private BackupItem buildBackupItem() {
        int success = TrimTaskStatus.getBackupSuccess();
        int error = TrimTaskStatus.getBackupError();
        int cancel = TrimTaskStatus.getBackupCancel();
        int totalCount = success + error + cancel;
        // For example, 0 successes, 2 errors and 1 cancel give total 3, so the failure card is
        // built. A total of 0 falls through to the success card.
        if (totalCount > 0 && success <= 0) {
            return buildSummaryItem(totalCount, cancel, error);
        } else {
            SuccessCard success1 = new SuccessCard(this, this);
            List pictures;
            // Previews are capped at four paths: 6 successes loads 4, 2 successes loads 2.
            if (success > 4) {
                pictures = CloudRecordQuery.getInstance().getRecentPaths(4);
            } else {
                pictures = CloudRecordQuery.getInstance().getRecentPaths(success);
            }
            success1.showManualResult(totalCount, success, cancel, error, pictures);
            return success1;
        }
    }

    private BackupItem buildAutoBackupItem() {
        return new AutoBackupCard(this, this);
    }

    private BackupItem buildCloudItem() {
        return new AutoBackupEnabledCard(this);
    }

    private BackupItem buildSummaryItem(int totalCount, int cancel, int error) {
        BackupFailCard failCard = new BackupFailCard(this);
        failCard.showFailure(totalCount, cancel, error);
        return failCard;
    }

    @Override
    public void onAutoBackupEnabled() {
        AutoBackupCard.enableAutoBackup(this);
        // After enabling, the list is rebuilt with the cloud flag. While the switch reads on, the
        // enabled card replaces the offer card.
        loadCloudAdapter();
    }
}
