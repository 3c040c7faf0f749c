/*
 * Shows the auto-backup result screen: onCreate sets the layout, then initViews sets up the title
 * bar, the menu popup and the list and date header views. The menu button opens a MenuPopup with
 * two items (ids 1 and 2), and ResultMenuListener handles their clicks; a title click finishes the
 * activity. As a ResultActionListener it receives the invite action from the RewardCard built by
 * getBaseTitleLayout, opens the invite share and sends a report. formatDate turns a millisecond
 * time into a localized label.
 */
package com.jalmebex.ui.backup.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.base.TitleActivity;
import com.jalmebex.ui.backup.cloud.card.BackupItem;
import com.jalmebex.ui.backup.cloud.card.ResultActionListener;
import com.jalmebex.ui.backup.cloud.card.RewardCard;
import com.jalmebex.ui.backup.helper.ActivityRouter;
import com.jalmebex.ui.backup.helper.LocaleUtils;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.widget.menu.ItemClickListener;
import com.jalmebex.ui.backup.widget.menu.MenuItem2;
import com.jalmebex.ui.backup.widget.menu.MenuPopup;
import com.jalmebex.ui.backup.widget.menu.TextMenuItem;
import com.cmcm.quickpic.report.CmcloudReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity for displaying the auto-backup result page.
 */
public class AutoBackupResultActivity extends TitleActivity implements View.OnClickListener, ResultActionListener {
    /**
     * Found in initViews; stays null until onCreate has run.
     */
    protected ListView listView;
    /**
     * Date header row inflated with a null root, so layout parameters declared on its root element
     * are ignored.
     */
    protected View dateItemView;
    protected TextView dateView;
    /**
     * Package-visible so ResultMenuListener can reach it; created once in initMenu and shown from
     * onMenuClicked.
     */
    MenuPopup menuPopup;
    /**
     * Filled lazily by createMenuItems, so repeated initMenu calls reuse the same two items.
     */
    private List menuItems;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initViews must run after setContentView because it looks up views in this layout.
        setContentView(R.layout.photostrim_tag_auto_backup_result_activity_layout);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return the newest launch intent instead
        // of the one from onCreate; views are not rebuilt here.
        setIntent(intent);
    }

    private void initViews() {
        initToolbar();
        listView = (ListView) findViewById(R.id.bottom_list);
        dateItemView = LayoutInflater.from(this).inflate(R.layout.photostrim_tag_auto_backup_result_page_date_item, null);
        dateView = (TextView) dateItemView.findViewById(R.id.tv_date);
    }

    private void initToolbar() {
        setTitleText(R.string.photostrim_tag_result_page_item_title_auto_backup_photos);
        getTitleMenuLayout().setVisibility(View.VISIBLE);
        getMenuImageButton().setVisibility(View.VISIBLE);
        getMenuImageButton().setImageResource(R.drawable.photostrim_tag_menu_icon);
        // initMenu runs last, so the popup is ready before the menu button, now visible, can be
        // tapped.
        initMenu();
    }

    private void initMenu() {
        // Reuses an existing popup, but its items and listener are set again on every call.
        if (menuPopup == null) {
            menuPopup = new MenuPopup(this);
        }
        menuPopup.setItems(createMenuItems());
        menuPopup.setListener(createMenuListener());
    }

    /**
     * The ids set here are the values ResultMenuListener switches on: 1 for settings and 2 for
     * tips and feedback.
     */
    private List createMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList();
            MenuItem2 settingsItem = new TextMenuItem(this, getString(R.string.photostrim_tag_menu_settings));
            settingsItem.id = 1;
            menuItems.add(settingsItem);
            MenuItem2 tipsItem = new TextMenuItem(this, getString(R.string.activity_title_tips_and_feedback));
            tipsItem.id = 2;
            menuItems.add(tipsItem);
        }
        return menuItems;
    }

    private ItemClickListener createMenuListener() {
        return new ResultMenuListener(this);
    }

    /**
     * Picks one pattern when the LocaleUtils language equals LANGUAGE_MATCH and the country is one
     * of the two COUNTRY_MATCH values, and "MMM dd, yyyy" otherwise. The yesterday string resource
     * is appended after a space; if formatting throws, only that string is returned.
     */
    protected String formatDate(long time) {
        String formatted = "";
        LocaleUtils instance = LocaleUtils.getInstance(this);
        String language = instance.getLanguage();
        String country = instance.getCountry();
        Locale locale = new Locale(language, country);
        try {
            // The time is boxed because DateFormat.format(Object) accepts a Number as
            // milliseconds; any exception leaves formatted empty.
            formatted = (LocaleUtils.LANGUAGE_MATCH.equals(language) && (LocaleUtils.COUNTRY_MATCH_1.equals(country) || LocaleUtils.COUNTRY_MATCH_2.equals(country)) ? new SimpleDateFormat("M\u6708d\u65e5, yyyy", locale) : new SimpleDateFormat("MMM dd, yyyy", locale)).format(Long.valueOf(time));
        } catch (Exception e) {
        }
        if (formatted == null) {
            formatted = "";
        }
        return formatted.length() == 0 ? getString(R.string.photostrim_tag_auto_backup_result_page_success_card_second_yesterday_txt) : formatted + " " + getString(R.string.photostrim_tag_auto_backup_result_page_success_card_second_yesterday_txt);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call builds a new RewardCard, with this activity as both the context and the
     * ResultActionListener that receives onInviteClicked.
     */
    protected BackupItem getBaseTitleLayout() {
        return new RewardCard(this, this);
    }

    @Override
    public void onClick(View view) {
        // Only the bottom button is handled, by passing 13 to ActivityRouter.navigate; clicks from
        // other views are ignored.
        switch (view.getId()) {
            case R.id.bottom_btn:
                ActivityRouter.navigate(this, 13);
                return;
            default:
                return;
        }
    }

    @Override
    public void onTitleClicked() {
        // Finishes after the base handler runs, so a title click closes the screen.
        super.onTitleClicked();
        finish();
    }

    @Override
    public void onMenuClicked() {
        super.onMenuClicked();
        // menuPopup is created during onCreate by initMenu; the null check covers a call made
        // before that.
        if (menuPopup != null) {
            ImageButton menuButton = getMenuImageButton();
            menuPopup.show(menuButton);
        }
    }

    @Override
    public void onInviteClicked() {
        // Opens the invite share with this page's source tag, then logs a CmcloudReport entry.
        ShareManager.openInvite((Context) this, "extra_from_enter_autobackup_result");
        CmcloudReport.report(CmcloudReport.PAGE_8, CmcloudReport.ACTION_6, CmcloudReport.STATUS_0);
    }
}
