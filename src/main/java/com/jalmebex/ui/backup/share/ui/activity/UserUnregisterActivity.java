/*
 * Shows the cloud entry screen to a user who is not logged in, offering free space with
 * registration or entry of an invitation code. Both actions pass the launch source to
 * ShareManager. The title and overflow menu depend on that source, and on a cloud-enabled extra
 * plus a preference flag that adds a turn-off option. The back button opens a turn-off
 * confirmation instead of closing the screen. The screen closes itself on resume once a login is
 * present.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.base.TitleActivity;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.core.ShareCodeDialogPresenter;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.menu.MenuPopup;
import com.jalmebex.ui.backup.widget.menu.TextMenuItem;
import com.c.picture.IconUtils;
import com.c.picture.PictureDrawable;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.quickpic.report.CloudActionReport;
import com.cmcm.quickpic.report.OneTBEventReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页未登录进来的界面
 */
public class UserUnregisterActivity extends TitleActivity implements View.OnClickListener {

    MenuPopup overflowMenu;
    private List menuItems;
    /**
     * Set only in the cloud-enabled branch of initViews, and read by buildMenuItems to add the
     * disable entry.
     */
    private boolean showDisableItem = false;

    private ShareCodeDialogPresenter shareManager;
    String fromSource;
    byte reportAction = 0;
    private String fromTitleValue = "is_from_title";
    String fromMenuValue = "is_from_menu";
    /**
     * Used as the key of an intent extra, and its value is compared with "true".
     */
    public static String extraKeyCloudEnabled = "false";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmcm_cloud_unregister_activity);
        // initViews reads fromSource before bindButtons wires the buttons that pass it on.
        initViews();
        initShareManager();
        bindButtons();
        OneTBEventReport.report((byte) 6, (byte) 0, getAuthPageSource(), "");
        CloudActionReport.report((byte) 1, (byte) 3, (byte) 0, (byte) 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the screen when the user comes back already logged in, for example after the
        // register flow started here.
        if (CloudManager.getInstance().isLoggedIn()) {
            finish();
        }
    }

    private void initViews() {
        fromSource = getIntent().getStringExtra("extra_key_from");

        boolean isShow = UiPreferences.getInstance().isGalleryMainEnterSettingShow();

        // The gift source sets only a title, with no menu. The cloud source, with the extra set to
        // "true" and the settings-entry preference on, also shows a turn-off title button and the
        // disable menu item. Every other case shows the sign-in menu only.
        if ("extra_from_cm_gift".equals(fromSource)) {
            setTitleText(R.string.cmcm_cloud_share_info_activity_title);
        } else if ("extra_from_cm_cloud".equals(fromSource) && TextUtils.equals(getIntent().getStringExtra(extraKeyCloudEnabled), "true") && isShow) {
            setTitleText(R.string.cm_cloud_title);
            this.getTitleButton().setVisibility(View.VISIBLE);
            this.getTitleButton().setText(R.string.cmcm_cloud_share_turn_off);
            showDisableItem = true;
            initTitleMenu();
        } else {
            setTitleText(R.string.cm_cloud_title);
            initTitleMenu();
        }
    }

    private void getBaseTitleLayout() {
        // Creates the popup once and reuses it, then sets its items and listener again on each
        // call.
        if (overflowMenu == null) {
            overflowMenu = new MenuPopup(this);
        }
        overflowMenu.setItems(buildMenuItems());
        overflowMenu.setListener(new UnregisterMenuListener(this));
    }

    private List buildMenuItems() {
        // The disable entry (id 2), when present, comes before sign-in (id 1). Items are appended
        // to the list held in menuItems.
        if (menuItems == null) {
            menuItems = new ArrayList();
        }
        if (showDisableItem) {
            TextMenuItem menu = new TextMenuItem(this, getString(R.string.photostrim_tag_guide_view_menu_item_disable_cm_cloud));
            menu.id = 2;
            menuItems.add(menu);
        }
        TextMenuItem menu = new TextMenuItem(this, getString(R.string.photostrim_tag_activity_title_register_sign_in));
        menu.id = 1;
        menuItems.add(menu);
        return menuItems;
    }

    private void initTitleMenu() {
        getBaseTitleLayout();
        getMenuImageButton().setVisibility(View.VISIBLE);
        PictureDrawable menu = IconUtils.createIcon(getResources(), R.raw.ic_menu_overflow, ThemeColors2.getInstance(QuickApp.getInstance()).getTextColor(),
                getResources().getDimensionPixelSize(R.dimen.menu_icon_title_size));
        getMenuImageButton().setImageDrawable(menu);
    }

    private void initShareManager() {
        shareManager = new ShareCodeDialogPresenter(this, (byte) 8);
    }

    private void bindButtons() {
        findViewById(R.id.btn_get_free).setOnClickListener(this);
        findViewById(R.id.tv_invtation_code).setOnClickListener(this);
    }

    @Override
    public void onMenuClicked() {
        overflowMenu.show(getMenuImageButton());
    }

    @Override
    public void onTitleClicked() {
        CloudActionReport.report((byte) 2, (byte) 3, (byte) 9, (byte) 0);
        finish();
    }

    @Override
    public void onBackClicked() {
        // Back in the title bar asks for confirmation through the turn-off dialog instead of
        // closing.
        showUnregisterConfirm(fromTitleValue);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CloudActionReport.report((byte) 2, (byte) 3, (byte) 10, (byte) 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_free:
                ShareManager.finishShareAndRegister(this, fromSource);
                CloudActionReport.report((byte) 2, (byte) 3, (byte) 5, (byte) 0);
                break;
            case R.id.tv_invtation_code:
                CloudActionReport.report((byte) 2, (byte) 3, (byte) 6, (byte) 0);
                ShareManager.finishAndRegister(this, fromSource);
                break;
            default:
                break;
        }
    }

    void showUnregisterConfirm(String from) {
        // A call from the title reports source 14 and action 10, and any other caller reports 28
        // and 11.
        byte source = 14;
        if (TextUtils.equals(from, fromTitleValue)) {
            source = 14;
            reportAction = 10;
        } else {
            source = 28;
            reportAction = 11;
        }
        CloudActionReport.report((byte) 2, (byte) 3, (byte) 7, (byte) 0);
        OneTBEventReport.report((byte) 6, source, reportAction, "");
        BaseTrimDialog dialog = ShareManager.createTurnOffDialog(this);
        // The listener gets the dialog so it can act on the button choice.
        dialog.setButtonListener(new UnregisterDialogListener(this, dialog));
        dialog.show();
    }


    private byte getAuthPageSource() {
        // Compares the stored user name with three page-source tags and returns 12, 13 or 14, or 0
        // for anything else.
        String source = LoginSession.getInstance(QuickApp.getAppContext()).getUserName();
        if (TextUtils.equals(source, "report_pagesourse_for_activity_guild_cmcloud")) {
            return (byte) 12;
        } else if (TextUtils.equals(source, "report_pagesourse_for_activity_guild_cmcloud_sigepage")) {
            return (byte) 13;
        } else if (TextUtils.equals(source, "report_pagesourse_for_activity_guild_sigepage_activity")) {
            return (byte) 14;
        } else {
            return (byte) 0;
        }
    }

}
