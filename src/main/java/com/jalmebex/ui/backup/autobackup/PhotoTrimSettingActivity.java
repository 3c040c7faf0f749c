/*
 * Shows and edits the auto backup settings: the main switch, the network radio pair, the charging
 * and low battery boxes, folder choice, cloud space password and hiding, and logout.
 * getBaseTitleLayout finds and wires the views. refreshViews then paints every control from
 * AutoBackupPrefs, enabling the dependent ones only while auto backup is on and dimming colors
 * through applyTempTheme otherwise. All clicks go through one onClick, which either writes
 * preferences directly or opens a confirmation dialog whose listener carries on. Each action is
 * reported with a source code derived from the page_from extra, and leaving the screen returns
 * RESULT_OK only when the main switch changed.
 */
package com.jalmebex.ui.backup.autobackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.share.CloudSpaceMenu;
import com.jalmebex.ui.activity.ThemeUtils;
import com.jalmebex.ui.backup.base.TitleActivity;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.loading.TrimLoadingView;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.c.picture.IconUtils;
import com.c.picture.PictureDrawable;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.BackupManager;
import com.cmcm.quickpic.report.CloudActionReport;
import com.cmcm.quickpic.report.CmcloudReport;

public class PhotoTrimSettingActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Holds the page_from extra, defaulting to 0 when absent; getPageSourceCode turns it into the
     * report source.
     */
    private int pageFrom = 0;
    CheckBox autoBackupSwitch = null;
    ImageView wifiOnlyIcon = null;
    ImageView allNetworkIcon = null;
    TextView logOutTitle;
    private RelativeLayout setPwdLayout;
    private TextView cloudPwdText;
    private TextView setPwdTips = null;
    TextView hideCloudSpaceText;
    private TextView hideCloudSpaceTips = null;
    private CheckBox hideCloudSpaceCheck;
    CheckBox chargingSwitch = null;
    CheckBox lowBatterySwitch = null;
    TextView autoBackupMainText;
    private TextView logOutText = null;
    private TextView chooseFolderText;
    /**
     * Holds the auto backup switch as read in loadSettings; finishWithResult compares the current
     * switch against it.
     */
    private boolean initialLoggedIn;
    private boolean wifiOnly;
    private boolean chargingOff, lowBatteryOff;
    TrimLoadingView trimHelper;
    /**
     * The tip flag is consumed once. It is read here and then cleared in preferences, so later
     * creations of this screen read false.
     */
    private boolean pendingConfigReset = false;

    /**
     * Any exception while starting is swallowed and reported as false. The caller receives this
     * activity's result under the given request code.
     */
    public static boolean start2(Activity activity, int intExtra, int request) {
        try {
            Intent intent = PhotoTrimSettingActivity.createIntent(activity);
            intent.putExtra("page_from", intExtra);

            activity.startActivityForResult(intent, request);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PhotoTrimSettingActivity.class);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The views must be looked up in getBaseTitleLayout before
        // refreshViews, because refreshViews and the initViews or applyTempTheme it calls write to
        // those fields.
        super.onCreate(savedInstanceState);
        KLog.info(LogModule.backup, "PhotoTrimSettingActivity -> onCreate()");

        setTheme(ThemeUtils.getThemeResId(ThemeUtils.THEME_ID));
        setContentView(R.layout.photostrim_tag_activity_setting);
        getBaseTitleLayout();
        loadSettings();
        refreshViews();

        logEnterPage();

        pendingConfigReset = UiPreferences.getInstance().isNeedShowAutoBackupSettingTips();
        if (pendingConfigReset) {
            UiPreferences.getInstance().setNeedShowAutoBackupSettingTips(false);
        }

        trimHelper = new TrimLoadingView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The label is recomputed on every start so it follows lock state changes made while this
        // screen was stopped.
        updateCloudPwdText();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports status 2 when auto backup is on and status 3 when it is off.
        byte auto_backup_picture = AutoBackupPrefs.getInstance().isAutoBackupSwitch() ? CmcloudReport.STATUS_2 : CmcloudReport.STATUS_3;
        CmcloudReport.report(CmcloudReport.PAGE_4, CmcloudReport.ACTION_0, auto_backup_picture);
    }

    /**
     * Finds the views and sets this activity as their click listener. It also themes the password
     * and hide rows, which stay active whether or not auto backup is on.
     */
    private void getBaseTitleLayout() {

        getTitleText().setText(R.string.photostrim_tag_setting_auto_backup_title);

        setPwdLayout = (RelativeLayout) findViewById(R.id.rl_set_pwd);
        setPwdLayout.setOnClickListener(this);

        setPwdLayout.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getApp()).getTabColor());
        cloudPwdText = (TextView) findViewById(R.id.tv_set_pwd);
        cloudPwdText.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getSelectedColor());
        setPwdTips = (TextView) findViewById(R.id.Tv_set_pwd_tips);

        findViewById(R.id.rl_hide_cloud_space).setBackgroundColor(ThemeColors2.getInstance(QuickApp.getApp()).getTabColor());
        hideCloudSpaceText = (TextView) findViewById(R.id.tv_hide_cloud_space);
        hideCloudSpaceCheck = (CheckBox) findViewById(R.id.cb_hide_cloud_space);
        hideCloudSpaceCheck.setOnClickListener(this);

        hideCloudSpaceText.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getSelectedColor());
        hideCloudSpaceTips = (TextView) findViewById(R.id.Tv_hide_cloud_space_tips);

        autoBackupSwitch = (CheckBox) findViewById(R.id.photostrim_settings_auto_backup_switch);
        autoBackupSwitch.setOnClickListener(this);

        wifiOnlyIcon = (ImageView) findViewById(R.id.iv_wifi_only);
        wifiOnlyIcon.setOnClickListener(this);

        allNetworkIcon = (ImageView) findViewById(R.id.iv_all_network);
        allNetworkIcon.setOnClickListener(this);

        chargingSwitch = (CheckBox) findViewById(R.id.iv_auto_backup_only_in_charging_switch);
        chargingSwitch.setOnClickListener(this);

        lowBatterySwitch = (CheckBox) findViewById(R.id.iv_settings_auto_backup_low_battery_switch);
        lowBatterySwitch.setOnClickListener(this);

        chooseFolderText = (TextView) findViewById(R.id.tv_choose_folder_backup);
        chooseFolderText.setOnClickListener(this);

        logOutText = (TextView) findViewById(R.id.tv_log_out_title);
        logOutText.setOnClickListener(this);

        // Both tips are made visible once, and the preference is cleared right away so later
        // visits keep them hidden.
        if (UiPreferences.getInstance().isHideCloudSpaceAndSetPwdTips()) {

            setPwdTips.setVisibility(View.VISIBLE);
            hideCloudSpaceTips.setVisibility(View.VISIBLE);

            UiPreferences.getInstance().setHideCloudSpaceAndSetPwdTips(false);
        }
    }

    private void updateCloudPwdText() {
        if (CloudSpaceMenu.isCloudSpaceLocked(this)) {
            cloudPwdText.setText(R.string.cancel_cloud_space_pwd);
        } else {
            cloudPwdText.setText(R.string.set_cloud_space_pwd);
        }
    }

    /**
     * Paints backgrounds and texts from the current ThemeColors2 values. applyTempTheme swaps
     * those values before calling this to get the dimmed look. It also assigns autoBackupMainText
     * and logOutTitle, which applyTempTheme repaints afterwards.
     */
    public void initViews() {
        View switchContainer = findViewById(R.id.switch_container);
        autoBackupMainText = (TextView) findViewById(R.id.auto_backup_main_text);
        TextView line1 = (TextView) findViewById(R.id.line1);
        TextView networkTitle = (TextView) findViewById(R.id.tv_network_setting_title);
        TextView wifiDetailText = (TextView) findViewById(R.id.open_wifi_detail_textview);
        TextView wifiDetail = (TextView) findViewById(R.id.open_wifi_detail);
        TextView line3 = (TextView) findViewById(R.id.line3);
        TextView powerTitle = (TextView) findViewById(R.id.tv_power_setting_title);
        TextView lowBatteryText = (TextView) findViewById(R.id.tv_back_up_low_battery);
        TextView chargingText = (TextView) findViewById(R.id.tv_back_up_only_in_charging);
        logOutTitle = (TextView) findViewById(R.id.tv_log_out_title);
        RelativeLayout logOutContent = (RelativeLayout) findViewById(R.id.log_out_content);
        TextView line4 = (TextView) findViewById(R.id.line4);
        View line5 = findViewById(R.id.line5);
        RelativeLayout baseContainer = (RelativeLayout) findViewById(R.id.base_container);
        logOutContent.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getApp()).getTabColor());
        switchContainer.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getApp()).getTabColor());
        baseContainer.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getApp()).getPressedColor());
        line1.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getApp()).getHeaderColor());
        line3.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getApp()).getHeaderColor());
        line4.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getApp()).getHeaderColor());
        line5.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getApp()).getHeaderColor());
        autoBackupMainText.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getSelectedColor());
        networkTitle.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getSelectedColor());
        chooseFolderText.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getSelectedColor());
        logOutTitle.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getSelectedColor());
        powerTitle.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getSelectedColor());
        wifiDetailText.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getHighlightColor());
        wifiDetail.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getHighlightColor());
        lowBatteryText.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getHighlightColor());
        chargingText.setTextColor(ThemeColors2.getInstance(QuickApp.getApp()).getHighlightColor());
    }

    private void loadSettings() {

        readPageFrom();
        initialLoggedIn = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
        wifiOnly = AutoBackupPrefs.getInstance().isIgnoreNet();
        chargingOff = !AutoBackupPrefs.getInstance().isChargingSwitchEnabled();
        lowBatteryOff = !AutoBackupPrefs.getInstance().isIgnoreBattery();
    }

    private void readPageFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            pageFrom = intent.getIntExtra("page_from", 0);
        }
    }

    private void refreshViews() {

        // The switch state is read once and decides whether every dependent control below is
        // enabled.
        boolean unicyclicPic = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
        KLog.debug(LogModule.backup, "updateViews \u8bbe\u7f6e\u9875\u9762\u81ea\u52a8\u5907\u4efd\u5f00\u5173 \uff1a" + (unicyclicPic ? "\u5f00" : "\u5173"));

        // The hide box is checked when the home cloud space is not shown.
        updateHideCloudSpace(!UiPreferences.getInstance().isHomeCloudSpaceShow());

        setCheckBoxState(autoBackupSwitch, unicyclicPic);

        // The radio pair is mutually exclusive. With isIgnoreNet true, the all-network radio is
        // drawn on and the wifi-only radio off.
        final boolean ignore_netType = AutoBackupPrefs.getInstance().isIgnoreNet();
        updateIconState(allNetworkIcon, unicyclicPic, ignore_netType);
        updateIconState(wifiOnlyIcon, unicyclicPic, !ignore_netType);

        // Both boxes show the inverse of their preference: isChargingSwitchEnabled false draws the
        // charging box checked, and isIgnoreBattery false draws the low battery box checked.
        final boolean isChargingSwitchOpen = !AutoBackupPrefs.getInstance().isChargingSwitchEnabled();
        updateCheckBoxState(chargingSwitch, unicyclicPic, isChargingSwitchOpen);
        final boolean isIgnoreBattery = !AutoBackupPrefs.getInstance().isIgnoreBattery();
        updateCheckBoxState(lowBatterySwitch, unicyclicPic, isIgnoreBattery);

        if (AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
            initViews();
        } else {
            applyTempTheme();
        }
    }

    @Override
    public void onTitleClicked() {
        super.onTitleClicked();

        finishWithResult();
    }

    @Override
    public void onBackClicked() {
        super.onBackClicked();

        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        // finish is called before super.onBackPressed, so the result is already set. Any exception
        // from the superclass is swallowed.
        finishWithResult();
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets a result only on a change. Starting with auto backup on and turning it off returns
     * RESULT_OK, while leaving it unchanged sets nothing, so the caller gets the default canceled
     * result.
     */
    final void finishWithResult() {
        if (AutoBackupPrefs.getInstance().isAutoBackupSwitch() != initialLoggedIn) {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
        }
        finish();
    }

    // Draws the views with the dimmed colors, keeping the main titles in the normal color.
    final void applyTempTheme() {
        // The original two colors are saved first because this instance is modified and must end
        // with its previous values.
        ThemeColors2 colors = ThemeColors2.getInstance(this);
        final int selectedColor = colors.getSelectedColor();
        final int highlightColor = colors.getHighlightColor();
        colors.setHighlightColor(colors.getHighlightAlphaColor());
        colors.setSelectedColor(colors.getAccentAlphaColor());
        initViews();

        // initViews painted these titles dimmed, so they are repainted with the saved normal color
        // before the colors are restored.
        logOutTitle.setTextColor(selectedColor);
        cloudPwdText.setTextColor(selectedColor);
        hideCloudSpaceText.setTextColor(selectedColor);
        autoBackupMainText.setTextColor(selectedColor);
        colors.setHighlightColor(highlightColor);
        colors.setSelectedColor(selectedColor);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity against the fields set in getBaseTitleLayout.
        if (v == setPwdLayout) {
            togglePassword();

        } else if (v == hideCloudSpaceCheck) {
            onHideCloudSpaceClicked();

        } else if (v == autoBackupSwitch) {
            // When auto backup is off, it is enabled at once and initViews repaints in normal
            // colors. Turning it off instead needs confirmation, which DisableBackupListener
            // handles.
            if (!AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
                enableAutoBackup();
                initViews();
                logEvent21();

                CmcloudReport.report(CmcloudReport.PAGE_4, CmcloudReport.ACTION_3, CmcloudReport.STATUS_3);
            } else {

                BaseTrimDialog trimDialog = new BaseTrimDialog(this);
                trimDialog.setTitle(getString(R.string.photostrim_tag_disable_auto_backup));
                trimDialog.setTopContent(getString(R.string.photostrim_tag_disable_auto_backup_msg));
                trimDialog.setBottomContent(null);
                trimDialog.setBottomContentVisibility(View.GONE);
                trimDialog.setLeftButtonText(getString(R.string.photostrim_tag_disable_auto_backup_no));
                trimDialog.setRightButtonText(getString(R.string.photostrim_tag_disable_auto_backup_yes));
                trimDialog.setButtonListener(new DisableBackupListener(this, trimDialog));
                trimDialog.show();
            }

        } else if (v == wifiOnlyIcon) {
            // Acts only when all networks are currently allowed; tapping the already-selected
            // wifi-only radio does nothing.
            if (AutoBackupPrefs.getInstance().isIgnoreNet()) {
                setWifiOnly(false);
            }

        } else if (v == allNetworkIcon) {
            // Allowing mobile data changes nothing here; the preference is left to
            // KeepBackupListener after the dialog.
            if (!AutoBackupPrefs.getInstance().isIgnoreNet()) {

                BaseTrimDialog baseTrimDialog = new BaseTrimDialog(this);
                baseTrimDialog.setTitle(getString(R.string.photostrim_tag_auto_backup_str_tips));
                baseTrimDialog.setTopContent(Html.fromHtml(getString(R.string.photostrim_tag_auto_backup_mobile_data_tip)));
                baseTrimDialog.setBottomContent(getString(R.string.photostrim_tag_auto_backup_mobile_data_tip_confirm));
                baseTrimDialog.setLeftButtonText(getString(R.string.photostrim_tag_auto_backup_mobile_data_no));
                baseTrimDialog.setRightButtonText(getString(R.string.photostrim_tag_auto_backup_mobile_data_yes));
                baseTrimDialog.setButtonListener(new KeepBackupListener(this, baseTrimDialog));
                baseTrimDialog.show();
            }

        } else if (v == lowBatterySwitch) {
            toggleLowBattery();

        } else if (v == chargingSwitch) {
            toggleCharging();

        } else if (v == chooseFolderText) {
            // Folder choice opens only while auto backup is on. Request code 100 is the one
            // onActivityResult checks.
            if (AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
                FolderBackupActivity.launch(this, 1, 100);

                CmcloudReport.report(CmcloudReport.PAGE_4, CmcloudReport.ACTION_11, CmcloudReport.STATUS_0);
            }
        } else if (v == logOutText) {
            showLogoutDialog();
            logEvent25();
        }

    }

    private void showLogoutDialog() {
        BaseTrimDialog msgDialog = new BaseTrimDialog(this);
        msgDialog.setTitle(getString(R.string.photostrim_tag_logout_dialog_title));
        msgDialog.setTopContent(getString(R.string.photostrim_tag_logout_dialog_content));
        msgDialog.setBottomContent(getString(R.string.photostrim_tag_logout_dialog_sub_content));
        msgDialog.setLeftButtonText(getString(R.string.photostrim_tag_logout_dialog_btn_cancel));
        msgDialog.setRightButtonText(getString(R.string.photostrim_tag_logout_dialog_btn_exit));
        msgDialog.setButtonListener(new LoginConfirmListener(this, msgDialog));
        msgDialog.show();
    }

    final void runInBackground() {
        // The task runs on a fresh thread, not the UI thread.
        Thread thread = new Thread(new LoadAccountInfoTask(this));
        thread.start();
    }

    /**
     * A value of true for ignoreNet selects the all-network radio. The radios are redrawn before
     * the preference is written. The backup, restore and auto backup tasks are restarted only
     * while auto backup is on.
     */
    void setWifiOnly(boolean ignoreNet) {
        final boolean auto_backup_picture = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
        updateIconState(allNetworkIcon, auto_backup_picture, ignoreNet);
        updateIconState(wifiOnlyIcon, auto_backup_picture, !ignoreNet);

        AutoBackupPrefs.getInstance().setIgnoreNet(ignoreNet);
        if (auto_backup_picture) {
            BackupFacade.getInstance(QuickApp.getAppContext()).startBackupTask();
            BackupFacade.getInstance(QuickApp.getAppContext()).startRestoreTask();
            BackupFacade.getInstance(QuickApp.getAppContext()).startAutoBackupTask();
        }
    }

    private void toggleLowBattery() {
        final boolean auto_backup_picture = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
        // The stored value flips and the box shows its inverse. With isIgnoreBattery false, on
        // becomes true, setIgnoreBattery(true) is written and the box is drawn unchecked.
        boolean on = !AutoBackupPrefs.getInstance().isIgnoreBattery();
        boolean off = on ? false : true;
        AutoBackupPrefs.getInstance().setIgnoreBattery(on);
        updateCheckBoxState(lowBatterySwitch, auto_backup_picture, off);
        if (auto_backup_picture) {
            BackupFacade.getInstance(QuickApp.getAppContext()).startBackupTask();
            BackupFacade.getInstance(QuickApp.getAppContext()).startRestoreTask();
            BackupFacade.getInstance(QuickApp.getAppContext()).startAutoBackupTask();
        }
    }

    private void toggleCharging() {
        final boolean auto_backup_picture = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
        // Reads isChargingSwitchEnabled but writes through setIgnoreCharge. With the read false,
        // on is true, setIgnoreCharge(true) is written and the box is drawn unchecked. Only the
        // auto backup task is restarted here.
        boolean on = !AutoBackupPrefs.getInstance().isChargingSwitchEnabled();
        boolean off = on ? false : true;
        AutoBackupPrefs.getInstance().setIgnoreCharge(on);

        updateCheckBoxState(chargingSwitch, auto_backup_picture, off);
        if (auto_backup_picture) {
            BackupFacade.getInstance(QuickApp.getAppContext()).startAutoBackupTask();
        }
    }

    /**
     * While auto backup is off, the radio keeps its on or off picture but takes the highlight
     * color and loses its click listener, so taps are ignored.
     */
    void updateIconState(ImageView imageView, boolean isLogged, boolean check) {
        if (imageView != null) {
            final Resources resources = this.getResources();
            final int color, size;
            color = isLogged ? ThemeColors2.getInstance(this).getAccentColor() : ThemeColors2.getInstance(this).getHighlightColor();
            size = resources.getDimensionPixelSize(R.dimen.check_box_size);

            final PictureDrawable checked = IconUtils.createDrawable(resources, R.raw.ic_button_radio_on, color, size);
            final PictureDrawable unchecked = IconUtils.createDrawable(resources, R.raw.ic_button_radio_off, color, size);

            if (isLogged) {
                imageView.setImageDrawable(check ? checked : unchecked);
                imageView.setOnClickListener(this);
            } else {
                imageView.setImageDrawable(check ? checked : unchecked);
                imageView.setOnClickListener(null);
            }
        }
    }

    final void updateHideCloudSpace(boolean hide) {
        setCheckBoxState(hideCloudSpaceCheck, hide);
    }

    /**
     * Always uses the accent color and leaves the listener and enabled state alone, unlike
     * updateCheckBoxState.
     */
    final void setCheckBoxState(CheckBox checkBox, boolean check) {
        if (checkBox != null) {
            final Resources resources = getResources();
            final int checkColor = ThemeColors2.getInstance(this).getAccentColor();

            final int size = resources.getDimensionPixelSize(R.dimen.check_box_size);
            PictureDrawable checked = IconUtils.createDrawable(resources, R.raw.ic_button_check_on, checkColor, size);
            PictureDrawable unchecked = IconUtils.createDrawable(resources, R.raw.ic_button_check_off, checkColor, size);

            checkBox.setButtonDrawable(check ? checked : unchecked);
            checkBox.setChecked(check);
        }
    }

    /**
     * Besides drawing the state, this enables the box and restores this activity as its listener
     * only while auto backup is on. Otherwise it disables the box and drops the listener.
     */
    void updateCheckBoxState(CheckBox checkBox, boolean isLogged, boolean check) {
        if (checkBox != null) {
            final Resources resources = this.getResources();
            final int color, size;
            color = isLogged ? ThemeColors2.getInstance(this).getAccentColor() : ThemeColors2.getInstance(this).getHighlightColor();
            size = resources.getDimensionPixelSize(R.dimen.check_box_size);

            final PictureDrawable checked = IconUtils.createDrawable(resources, R.raw.ic_button_check_on, color, size);
            final PictureDrawable unchecked = IconUtils.createDrawable(resources, R.raw.ic_button_check_off, color, size);

            checkBox.setButtonDrawable(check ? checked : unchecked);
            checkBox.setChecked(check);
            if (isLogged) {
                checkBox.setOnClickListener(this);
                checkBox.setEnabled(true);
            } else {
                checkBox.setOnClickListener(null);
                checkBox.setEnabled(false);
            }
        }
    }

    private void togglePassword() {
        CloudSpaceMenu cloudSpaceMenu = new CloudSpaceMenu(this);
        // If a password exists, the password settings open and event 22 is logged; otherwise
        // hiding the cloud space is requested and event 19 is logged.
        if (CloudSpaceMenu.hasPassword(this)) {

            cloudSpaceMenu.openPasswordSettings();
            logEvent22();
        } else {

            cloudSpaceMenu.requestHideCloudSpace();
            logEvent19();
        }
    }

    private void onHideCloudSpaceClicked() {
        // A CheckBox toggles itself before its click listener runs, so checked here means the user
        // just ticked it and needs the confirm dialog.
        if (hideCloudSpaceCheck.isChecked()) {
            CloudSpaceMenu cloudSpaceMenu = new CloudSpaceMenu(this);
            cloudSpaceMenu.showHideConfirmDialog();

            cloudSpaceMenu.setCallback(new LogoutCallback(this));
        } else {
            UiPreferences.getInstance().setHomeCloudSpaceShow(true);
            updateHideCloudSpace(false);

            logEvent23();
        }
        // The box is drawn unchecked after both branches; in the first branch the outcome is left
        // to the callback.
        updateHideCloudSpace(false);
    }

    private void enableAutoBackup() {

        // Called only when the switch is off, so enable is true and all dependent controls are
        // drawn enabled with their stored values before the switch is persisted.
        final boolean enable = !AutoBackupPrefs.getInstance().isAutoBackupSwitch();
        final boolean moblieNetworkEnabled = AutoBackupPrefs.getInstance().isIgnoreNet();
        final boolean chargingEnabled = !AutoBackupPrefs.getInstance().isChargingSwitchEnabled();
        final boolean lowpowerEnabled = !AutoBackupPrefs.getInstance().isIgnoreBattery();

        setCheckBoxState(autoBackupSwitch, enable);
        updateCheckBoxState(chargingSwitch, enable, chargingEnabled);
        updateCheckBoxState(lowBatterySwitch, enable, lowpowerEnabled);
        updateIconState(allNetworkIcon, enable, moblieNetworkEnabled);
        updateIconState(wifiOnlyIcon, enable, !moblieNetworkEnabled);
        BackupFacade.getInstance(QuickApp.getAppContext()).setAutoBackupEnabled(QuickApp.getAppContext(), enable);
        BackupManager.getInstance().enableBackup();
        ToastUtil.show(this, getString(R.string.photostrim_tag_enable_auto_backup));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // The result pairs with ConfirmFolderClickListener, which finishes with 101 after
                // saving a non-empty folder choice.
                if (resultCode == 101) {
                    ToastUtil.show(this, this.getString(R.string.photostrim_tag_setting_activity_choose_folders_set_successfully));
                }
                break;
        }
    }

    // Maps the "page_from" extra to the source code sent with the action reports.
    private byte getPageSourceCode() {
        // For example, page_from 8 gives source 4, page_from 0 or a missing extra gives 5, and any
        // other value gives 0.
        if (pageFrom == 8) {
            return (byte) 4;
        } else if (pageFrom == 0) {
            return (byte) 5;
        }

        return (byte) 0;
    }

    final void logEvent20() {
        // The event methods differ only in the third byte, and all of them share the page source
        // code.
        CloudActionReport.report((byte) 2, (byte) 7, (byte) 20, getPageSourceCode());
    }

    private void logEvent23() {
        CloudActionReport.report((byte) 2, (byte) 7, (byte) 23, getPageSourceCode());
    }

    private void logEvent19() {
        CloudActionReport.report((byte) 2, (byte) 7, (byte) 19, getPageSourceCode());
    }

    private void logEvent22() {
        CloudActionReport.report((byte) 2, (byte) 7, (byte) 22, getPageSourceCode());
    }

    private void logEvent25() {
        CloudActionReport.report((byte) 2, (byte) 7, (byte) 25, getPageSourceCode());
    }

    final void logEvent24() {
        CloudActionReport.report((byte) 2, (byte) 7, (byte) 24, getPageSourceCode());
    }

    private void logEvent21() {
        CloudActionReport.report((byte) 2, (byte) 7, (byte) 21, getPageSourceCode());
    }

    private void logEnterPage() {
        // Unlike the event methods, this report uses 1 as the first byte and 0 as the event byte.
        CloudActionReport.report((byte) 1, (byte) 7, (byte) 0, getPageSourceCode());
    }
}
