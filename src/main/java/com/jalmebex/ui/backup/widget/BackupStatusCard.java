/*
 * Inflates a status card into this FrameLayout and switches it among default, backup, restore,
 * waiting and warning layouts. Each public show method stores an integer status code, sets the
 * visibility of every child view, fills the title and subtitle, and decides which views send taps
 * to onClick. onClick passes the tapped view and the last stored code to one
 * OnCardViewClickListener, so callers should act on the code, not the text. The waiting and
 * warning methods build on resetVisibility and then override single views. Every call touches
 * views, so it belongs on the main thread.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.image.ThumbnailLoader;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.helper.PluralUtils;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

/**
 * <p>
 * Cloud Gallery状态卡片
 */
public class BackupStatusCard extends FrameLayout implements View.OnClickListener {

    /**
     * Codes handed to the click listener and returned by getCurrentStatus, so their values must
     * stay distinct. Every show method stores one of them; showRestoreResult does so only when one
     * of its counts is positive.
     */
    private static final int STATUS_DEFAULT = 2;
    private static final int STATUS_CLOUD_WAIT_START = 1;
    private static final int STATUS_CLOUD_UPDATING = 4;
    private static final int STATUS_CLOUD_UPDATE_OK = 5;
    private static final int STATUS_CLOUD_UPDATE_WAIT_WIFI = 6;
    private static final int STATUS_CLOUD_UPDATE_WAIT_NETWORK = 7;
    private static final int STATUS_CLOUD_UPDATE_WAIT_CHARGTING = 10;
    private static final int STATUS_CLOUD_UPDATE_WAIT_BATTERY = 9;
    /**
     * Stored by showInsufficientSpace. The backup-specific variant further down uses code 20
     * instead.
     */
    private static final int WARNING_CLOUD_SPACE_NOT_ENOUGH = 8;
    /**
     * Stored by showRetryBackup.
     */
    private static final int RETRY_BACKUP = 11;

    //restore
    private static final int STATUS_CLOUD_RESTORING = 12;
    /**
     * Code 12 is set by showRestoring, 13 to 15 by the restore waiting methods, and 16 by
     * showRestoreResult.
     */
    private static final int STATUS_CLOUD_RESTORE_WAIT_WIFI = 13;
    private static final int STATUS_CLOUD_RESTORE_WAIT_NETWORK = 14;
    private static final int STATUS_CLOUD_RESTORE_WAIT_BATTERY = 15;
    private static final int STATUS_CLOUD_RESTORE_RESULT = 16;

    //backup
    private static final int STATUS_CLOUD_BACKING_UP = 17;
    /**
     * Set by showBackingUpProgress and the showBackup* methods. They are kept separate from the 4
     * to 10 codes written by showBackingUp and the showWaiting* methods, so the listener can tell
     * the two method families apart even where the titles match.
     */
    private static final int STATUS_CLOUD_BACKUP_WAIT_WIFI = 18;
    private static final int STATUS_CLOUD_BACKUP_WAIT_NETWORK = 19;
    private static final int STATUS_CLOUD_BACKUP_WARNING_CLOUD_SPACE_NOT_ENOUGH = 20;
    private static final int STATUS_CLOUD_BACKUP_WAIT_BATTERY = 21;

    /**
     * Zero matches no constant, so getCurrentStatus returns 0 until a show method has run.
     */
    private int status = 0;
    /**
     * Only one listener is held; setting it again replaces the old one, and null makes taps go
     * unreported.
     */
    private OnCardViewClickListener cardClickListener;
    /**
     * Its click listener and click-animation flag change per state. They are set to onClick with
     * animation in the progress, retry and waiting layouts, and cleared in the default,
     * auto-backup, success and result layouts.
     */
    private RectClickRelativeLayout container;
    private TextView titleText;
    private TextView subTitleText;
    private View arrowView;
    /**
     * Visible only after showAutoBackup, which is also the only place it gets onClick as its
     * listener.
     */
    private View enableButton;
    private View leftLayout;
    private View rightLayout;
    private View headerLayout;
    /**
     * Visible only in showBackingUp, showRestoring and showBackingUpProgress; setProgress writes
     * into it in any state.
     */
    private ProgressBar progressBar;
    /**
     * Shows the success drawable in the success and result layouts and the fail drawable in the
     * two insufficient-space layouts. It is hidden everywhere else.
     */
    private ImageView statusIcon;
    /**
     * Target of backupController. Every state sets photoView and photoContainer to the same
     * visibility.
     */
    private ImageView photoView;
    private View photoContainer;

    /**
     * This class never calls fireBackupEnd itself, so the owner decides when this listener is
     * notified.
     */
    private OnBackupEndListener backupEndListener;
    /**
     * Bound to photoView once, at construction; bindTask passes items to it.
     */
    private ThumbnailLoader backupController;

    /**
     * There is only a Context constructor. Inflating this class directly from XML, which needs a
     * (Context, AttributeSet) constructor, is therefore not supported.
     */
    public BackupStatusCard(Context context) {
        super(context);
        init();
    }

    private void init() {
        initInflateView();
    }

    private void initInflateView() {
        // Inflating with this as the root attaches the layout to the card and returns the card
        // itself. That is why rootView.findViewById and the plain findViewById used for container
        // search the same tree.
        View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.photostrim_tag_cloud_gallery_status_header_view_layout,
                this
        );
        // This listener is never removed, so header taps reach onClick in every state.
        headerLayout = rootView.findViewById(R.id.cloud_gallery_status_header_view_layout);
        headerLayout.setOnClickListener(this);
        photoContainer = rootView.findViewById(R.id.rl_photo);
        photoView = ((ImageView) rootView.findViewById(R.id.iv_photo));
        statusIcon = ((ImageView) rootView.findViewById(R.id.iv_status_icon));
        titleText = ((TextView) rootView.findViewById(R.id.tv_title));
        subTitleText = ((TextView) rootView.findViewById(R.id.tv_sub_title));
        arrowView = rootView.findViewById(R.id.iv_arrow);
        enableButton = rootView.findViewById(R.id.tv_enable_btn);
        leftLayout = rootView.findViewById(R.id.left_layout);
        rightLayout = rootView.findViewById(R.id.right_layout);
        progressBar = ((ProgressBar) rootView.findViewById(R.id.photostrim_cloud_progressbar));
        // The layout must declare a RectClickRelativeLayout under this id, or the cast throws
        // ClassCastException.
        container = ((RectClickRelativeLayout) findViewById(R.id.container));

        // One loader per card, always targeting photoView. The values 2 and null are passed as
        // they stand.
        backupController = new ThumbnailLoader(photoView, 2, null);

        // Colors are read once from the ThemeColors2 singleton built on the application context. A
        // later theme change is not applied unless these lines run again.
        headerLayout.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getAppContext()).getSubtitleColor());
        // The card starts hidden, and stays so until a show method sets the header VISIBLE.
        headerLayout.setVisibility(GONE);
        titleText.setTextColor(ThemeColors2.getInstance(QuickApp.getAppContext()).getCardColor());
        subTitleText.setTextColor(ThemeColors2.getInstance(QuickApp.getAppContext()).getIconColor());
    }

    @Override
    public void onClick(View v) {
        // Sends the status code that is current when the tap happens. When no listener is set, the
        // tap is dropped.
        if (cardClickListener != null)
            cardClickListener.onCardViewClick(v, status);
    }

    public int getCurrentStatus() {
        return status;
    }

    /**
     * 显示默认状态
     */
    public void showDefaultState() {
        // Default layout: only the left title and subtitle show, with no photo, icon, progress or
        // right block. The container gets no listener, so only header taps reach onClick.
        status = STATUS_DEFAULT;
        headerLayout.setVisibility(VISIBLE);
        photoContainer.setVisibility(GONE);
        photoView.setVisibility(GONE);
        statusIcon.setVisibility(GONE);

        titleText.setVisibility(VISIBLE);
        subTitleText.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);

        enableButton.setVisibility(GONE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        titleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_title_default_content);
        subTitleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_sub_title_default_content);
        container.setOnClickListener(null);
        container.setClickAnimEnabled(false);
    }

    /**
     * 显示自动备份状态
     */
    public void showAutoBackup() {
        // 没有开启自动备份
        status = STATUS_CLOUD_WAIT_START;
        // Unlike the other states, the header is set GONE here, although the enable button and
        // right layout are made visible.
        headerLayout.setVisibility(GONE);
        photoContainer.setVisibility(GONE);
        photoView.setVisibility(GONE);
        statusIcon.setVisibility(GONE);

        titleText.setVisibility(VISIBLE);
        subTitleText.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);

        enableButton.setVisibility(VISIBLE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        titleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_title_auto_backup);
        subTitleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_sub_title_only_over_wifi_and_battery);
        // The enable button is the only view given onClick here, so a tap on it reports
        // STATUS_CLOUD_WAIT_START.
        enableButton.setOnClickListener(this);
        container.setOnClickListener(null);
        container.setClickAnimEnabled(false);
    }

    /**
     * 显示自动备份中
     */
    public void showBackingUp(int unbackupedPhotoCount) {
        // Backup-progress layout: thumbnail, progress bar and a remaining-count subtitle are
        // shown. Unlike showBackingUpProgress, the container is left without a listener.
        status = STATUS_CLOUD_UPDATING;
        headerLayout.setVisibility(VISIBLE);
        photoContainer.setVisibility(VISIBLE);
        photoView.setVisibility(VISIBLE);
        statusIcon.setVisibility(GONE);

        titleText.setVisibility(VISIBLE);
        subTitleText.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);

        enableButton.setVisibility(GONE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);

        titleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_title_auto_backing_up);
        // Both the singular and plural resource ids go to PluralUtils with the count. The returned
        // pattern is then filled by String.format with that same count; for example, 3 fills the
        // pattern with 3. String.format ignores the extra argument if the pattern has no
        // specifier.
        String subTitle = PluralUtils.getString(getContext(),
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_singular,
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_plural,
                unbackupedPhotoCount);
        subTitleText.setText(String.format(subTitle, unbackupedPhotoCount));
        container.setOnClickListener(null);
        container.setClickAnimEnabled(false);
    }

    /**
     * 绑定显示的任务
     */
    public void bindTask(CloudMediaItem task) {
        // Loads the item through the ThumbnailLoader bound to photoView. The result is only seen
        // in layouts that show photoContainer.
        backupController.load(task);
    }

    /**
     * 设置进度条的进度
     */
    public void setProgress(float progress) {
        // The cast truncates toward zero, so 42.9 becomes 42 and -0.5 becomes 0. ProgressBar then
        // clamps the value to its own 0..max range.
        progressBar.setProgress((int) progress);
    }

    /**
     * 显示自动备份成功
     */
    public void showBackupSuccess() {
        status = STATUS_CLOUD_UPDATE_OK;
        headerLayout.setVisibility(VISIBLE);
        photoContainer.setVisibility(GONE);
        photoView.setVisibility(GONE);
        statusIcon.setVisibility(VISIBLE);

        titleText.setVisibility(VISIBLE);
        subTitleText.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);

        enableButton.setVisibility(GONE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        statusIcon.setImageResource(R.drawable.photostrim_tag_auto_backup_success_blue_icon);

        // A positive count from CloudRecordQuery.getCount(5) selects the "all photos backed up"
        // title; otherwise the "no backupable photos" title is used. The subtitle is the same in
        // both cases.
        boolean clouded = CloudRecordQuery.getInstance().getCount(5) > 0;
        titleText.setText(clouded ?
                R.string.photostrim_tag_cloud_select_page_status_card_title_all_photos_backed_up : R.string.photostrim_tag_cloud_select_page_status_card_title_no_backupable_photos);
        subTitleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_sub_title_all_photos_backed_up);
        container.setOnClickListener(null);
        container.setClickAnimEnabled(false);
    }

    /**
     * 显示WIFI网络不可用
     */
    public void showWaitingWifi(int unbackupedPhotoCount) {
        // The wifi, network, battery and charging variants share the layout built by
        // showWaitingStatus and differ only in status code and title string.
        status = STATUS_CLOUD_UPDATE_WAIT_WIFI;
        showWaitingStatus(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_wifi),
                unbackupedPhotoCount);
    }

    /**
     * 显示云空间不足
     */
    public void showInsufficientSpace(int unbackupedPhotoCount) {
        // The header is made visible here, and again by resetVisibility inside showWaitingHtml.
        headerLayout.setVisibility(View.VISIBLE);
        status = WARNING_CLOUD_SPACE_NOT_ENOUGH;
        // Html.fromHtml turns the markup in the title resource into styled spans. The subtitle
        // uses the "left photos" plurals rather than the "wait for backup" ones.
        showWaitingHtml(Html.fromHtml(getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_insufficient_cloud_space)), unbackupedPhotoCount);
        // These overrides must follow showWaitingHtml: its resetVisibility shows the photo and
        // hides the icon, so swapping the order would lose the fail icon.
        photoContainer.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.photostrim_tag_auto_backup_fail_icon);
    }

    /**
     * 显示网络(流量)不可用
     */
    public void showWaitingNetwork(int unbackupedPhotoCount) {
        status = STATUS_CLOUD_UPDATE_WAIT_NETWORK;
        showWaitingStatus(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_network),
                unbackupedPhotoCount);
    }

    /**
     * 显示电量不足
     */
    public void showWaitingBattery(int unbackupedPhotoCount) {
        status = STATUS_CLOUD_UPDATE_WAIT_BATTERY;
        showWaitingStatus(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_battery_less_than_percent_ten),
                unbackupedPhotoCount);
    }

    /**
     * 显示充电不可用
     */
    public void showWaitingCharging(int unbackupedPhotoCount) {
        status = STATUS_CLOUD_UPDATE_WAIT_CHARGTING;
        showWaitingStatus(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_charging_battery),
                unbackupedPhotoCount);
    }

    /**
     * 显示等个重新备份
     */
    public void showRetryBackup(int unbackupedPhotoCount) {
        // Uses the resetVisibility baseline like the waiting states, but the subtitle comes from
        // the "left photos" plurals.
        status = RETRY_BACKUP;
        resetVisibility();
        titleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_retry_backup);
        String subTitle = PluralUtils.getString(getContext(),
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_singular,
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_plural,
                unbackupedPhotoCount);
        subTitleText.setText(String.format(subTitle, unbackupedPhotoCount));
        arrowView.setOnClickListener(this);

    }

    /**
     * Shared body of showWaitingWifi, Network, Battery and Charging: baseline layout, the given
     * title and the "wait for backup" plurals. The caller must already have stored the status
     * code, because this helper never touches it.
     */
    private void showWaitingStatus(String text, int unbackupedPhotoCount) {
        resetVisibility();
        titleText.setText(text);
        String subTitle = PluralUtils.getString(getContext(),
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_wait_for_backup_singular,
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_wait_for_backup_plural,
                unbackupedPhotoCount);
        subTitleText.setText(String.format(subTitle, unbackupedPhotoCount));
        arrowView.setOnClickListener(this);
    }

    /**
     * Works like showWaitingStatus, but takes a Spanned title so HTML styling survives, and uses
     * the "left photos" plurals. Both insufficient-space methods call it and then override views.
     */
    private void showWaitingHtml(Spanned text, int unbackupedPhotoCount) {
        resetVisibility();
        titleText.setText(text);
        String subTitle = PluralUtils.getString(getContext(),
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_singular,
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_plural,
                unbackupedPhotoCount);
        subTitleText.setText(String.format(subTitle, unbackupedPhotoCount));
        arrowView.setOnClickListener(this);
    }

    /**
     * 显示正在还原
     */
    public void showRestoring(int unrestoredPhotoCount) {
        // Same views as showBackingUp, but the container is given onClick and is explicitly
        // enabled and animated, so a tap reports STATUS_CLOUD_RESTORING.
        status = STATUS_CLOUD_RESTORING;
        headerLayout.setVisibility(VISIBLE);
        photoContainer.setVisibility(VISIBLE);
        photoView.setVisibility(VISIBLE);
        statusIcon.setVisibility(GONE);

        titleText.setVisibility(VISIBLE);
        subTitleText.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);

        enableButton.setVisibility(GONE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);

        titleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_title_restoring);
        String subTitle = PluralUtils.getString(getContext(),
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_singular,
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_plural,
                unrestoredPhotoCount);
        subTitleText.setText(String.format(subTitle, unrestoredPhotoCount));
        container.setOnClickListener(this);
        container.setEnabled(true);
        container.setClickAnimEnabled(true);
    }


    /**
     * 显示WIFI网络不可用
     */
    public void showRestoreWaitingWifi(int unrestoredPhotoCount) {
        // The wifi, network and battery restore variants share showRestoreWaiting and reuse the
        // backup title strings. Only the status code and subtitle plurals differ from the backup
        // versions.
        status = STATUS_CLOUD_RESTORE_WAIT_WIFI;
        showRestoreWaiting(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_wifi),
                unrestoredPhotoCount);
    }

    /**
     * 显示网络(流量)不可用
     */
    public void showRestoreWaitingNetwork(int unrestoredPhotoCount) {
        status = STATUS_CLOUD_RESTORE_WAIT_NETWORK;
        showRestoreWaiting(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_network),
                unrestoredPhotoCount);
    }

    /**
     * 显示还原结果
     */
    public void showRestoreResult(int succCount, int failCount) {
        // When both counts are zero or negative, nothing changes, not even status, and the
        // previous layout stays on screen.
        if (succCount > 0 || failCount > 0) {
            status = STATUS_CLOUD_RESTORE_RESULT;
            headerLayout.setVisibility(VISIBLE);
            photoContainer.setVisibility(GONE);
            photoView.setVisibility(GONE);
            statusIcon.setVisibility(VISIBLE);

            titleText.setVisibility(VISIBLE);
            subTitleText.setVisibility(VISIBLE);
            arrowView.setVisibility(GONE);

            enableButton.setVisibility(GONE);
            leftLayout.setVisibility(VISIBLE);
            rightLayout.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);

            // The same success drawable is set for both the finished and the failed branch.
            statusIcon.setImageResource(R.drawable.photostrim_tag_auto_backup_success_blue_icon);

            // Example: succCount 5 and failCount 2 give the finished title, with the success text
            // formatted with 5, then the semicolon string, a space, and the failure text formatted
            // with 2. succCount 0 and failCount 3 give the failed title and the failed content
            // formatted with 3.
            StringBuilder sb = new StringBuilder("");
            if (succCount > 0) {
                titleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_title_restore_finished_title);
                sb.append(String.format(getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_restore_finished_success), succCount));
                if (failCount > 0) {
                    sb.append(getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_restore_finished_semicolon) + " ");
                    sb.append(String.format(getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_restore_finished_fail), failCount));
                }
            } else if (failCount > 0) {
                titleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_title_restore_failed_title);
                sb.append(String.format(getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_restore_failed_content), failCount));
            }
            subTitleText.setText(sb.toString());
            container.setOnClickListener(null);
            container.setClickAnimEnabled(false);
        }

    }

    public void showRestoreWaitingBattery(int unrestoredPhotoCount) {
        status = STATUS_CLOUD_RESTORE_WAIT_BATTERY;
        showRestoreWaiting(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_battery_less_than_percent_ten),
                unrestoredPhotoCount);
    }

    /**
     * Restore counterpart of showWaitingStatus. The caller sets the status, and the subtitle uses
     * the "wait for restore" plurals.
     */
    private void showRestoreWaiting(String text, int unrestoredPhotoCount) {
        resetVisibility();
        titleText.setText(text);
        String subTitle = PluralUtils.getString(getContext(),
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_wait_for_restore_singular,
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_wait_for_restore_plural,
                unrestoredPhotoCount);
        subTitleText.setText(String.format(subTitle, unrestoredPhotoCount));
        arrowView.setOnClickListener(this);
    }

    /**
     * 显示自动备份正在运行
     */
    public void showBackingUpProgress(int unbackupedPhotoCount) {
        // Same views as showBackingUp, but with its own title, code 17, and a container that is
        // wired to onClick, enabled and animated.
        status = STATUS_CLOUD_BACKING_UP;
        headerLayout.setVisibility(VISIBLE);
        photoContainer.setVisibility(VISIBLE);
        photoView.setVisibility(VISIBLE);
        statusIcon.setVisibility(GONE);

        titleText.setVisibility(VISIBLE);
        subTitleText.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);

        enableButton.setVisibility(GONE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);

        titleText.setText(R.string.photostrim_tag_cloud_select_page_status_card_title_backuping);
        String subTitle = PluralUtils.getString(getContext(),
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_singular,
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_left_photos_plural, unbackupedPhotoCount);
        subTitleText.setText(String.format(subTitle, unbackupedPhotoCount));
        container.setOnClickListener(this);
        container.setEnabled(true);
        container.setClickAnimEnabled(true);
    }

    /**
     * 显示WIFI网络不可用
     */
    public void showBackupWaitingWifi(int unbackupedPhotoCount) {
        status = STATUS_CLOUD_BACKUP_WAIT_WIFI;
        showBackupWaiting(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_wifi),
                unbackupedPhotoCount);
    }

    /**
     * 显示网络(流量)不可用
     */
    public void showBackupWaitingNetwork(int unbackupedPhotoCount) {
        status = STATUS_CLOUD_BACKUP_WAIT_NETWORK;
        showBackupWaiting(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_network),
                unbackupedPhotoCount);
    }

    /**
     * 显示电量不足
     */
    public void showBackupWaitingBattery(int unbackupedPhotoCount) {
        status = STATUS_CLOUD_BACKUP_WAIT_BATTERY;
        showBackupWaiting(
                getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_waitting_for_battery_less_than_percent_ten),
                unbackupedPhotoCount);
    }

    /**
     * 显示云空间不足
     */
    public void showBackupInsufficientSpace(int unbackupedPhotoCount) {
        // The status is set before the helper, which leaves it untouched. The overrides below must
        // follow showWaitingHtml for the same reason as in showInsufficientSpace.
        status = STATUS_CLOUD_BACKUP_WARNING_CLOUD_SPACE_NOT_ENOUGH;
        showWaitingHtml(Html.fromHtml(getContext().getString(R.string.photostrim_tag_cloud_select_page_status_card_title_insufficient_cloud_space)), unbackupedPhotoCount);
        photoContainer.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.photostrim_tag_auto_backup_fail_icon);
    }

    /**
     * Builds the same layout and "wait for backup" subtitle as showWaitingStatus; the callers here
     * store codes 18, 19 and 21.
     */
    private void showBackupWaiting(String text, int unrestoredPhotoCount) {
        resetVisibility();
        titleText.setText(text);
        String subTitle = PluralUtils.getString(getContext(),
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_wait_for_backup_singular,
                R.string.photostrim_tag_cloud_select_page_status_card_sub_title_wait_for_backup_plural,
                unrestoredPhotoCount);
        subTitleText.setText(String.format(subTitle, unrestoredPhotoCount));
        arrowView.setOnClickListener(this);
    }


    /**
     * Baseline for the retry, waiting and warning layouts. Header, photo, texts and both side
     * blocks are visible; icon, arrow, enable button and progress are hidden; the container sends
     * taps to onClick with animation. Callers adjust individual views afterwards.
     */
    private void resetVisibility() {
        headerLayout.setVisibility(VISIBLE);
        photoContainer.setVisibility(VISIBLE);
        photoView.setVisibility(VISIBLE);
        statusIcon.setVisibility(GONE);

        titleText.setVisibility(VISIBLE);
        subTitleText.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);

        enableButton.setVisibility(GONE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        container.setOnClickListener(this);
        container.setClickAnimEnabled(true);
    }

    public void setOnCardViewClickListener(OnCardViewClickListener listener) {
        this.cardClickListener = listener;

    }

    /**
     * Does nothing when no listener has been set.
     */
    public void fireBackupEnd() {
        if (backupEndListener != null)
            backupEndListener.onBackupEnd();
    }

    public void setOnBackupEndListener(OnBackupEndListener l) {
        this.backupEndListener = l;
    }
}
