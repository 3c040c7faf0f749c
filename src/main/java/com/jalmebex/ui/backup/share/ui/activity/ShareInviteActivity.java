/*
 * Shows the user's invite code and lets them share it. The code comes from the cached account
 * value or from a background fetch, and once it is present it drives the invite text and the list
 * of share targets. onCreate reads the launch source from the intent first, because the title bar,
 * the tips dialog and every event report depend on it. Any tap stores the chosen target in
 * selectedTarget, and shareInvite builds the matching intent from buildInviteText. A second
 * background load sets the have-code area, and a ShareCallback success from the code dialog
 * switches that area to its received state.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ActivityLauncher;
import com.jalmebex.ui.backup.base.TitleActivity;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.core.ShareCallback;
import com.jalmebex.ui.backup.share.core.ShareCodeDialogPresenter;
import com.jalmebex.ui.backup.share.core.ShareTarget;
import com.jalmebex.ui.backup.share.core.ShareTargets;
import com.jalmebex.ui.backup.share.ui.dialog.EnterCodeDialog;
import com.jalmebex.ui.backup.share.ui.reward.ShareAppAdapter;
import com.jalmebex.ui.backup.share.ui.reward.ShareInfoLoader;
import com.c.picture.IconUtils;
import com.c.picture.PictureDrawable;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.info.CloudShareInfo;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.quickpic.report.OneTBEventReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分享邀请码界面
 */
public class ShareInviteActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ShareCallback {
    private ScrollView sharePageScroll;
    private ListView shareAppList;
    private TextView inviteNumView;
    private TextView haveCodeButton;
    private LinearLayout netErrorView;

    private LinearLayout copyWrap;
    private LinearLayout haveReceiveWrap;
    private LinearLayout shareAppOne;
    private LinearLayout shareAppTwo;
    private Button refreshButton;
    private String inviteCode;

    private ProgressDialog loadingDialog;

    /**
     * Holds up to two recommended targets, shown in the large slots. Each entry is either a
     * ShareTarget or a ResolveInfo, so every reader checks the type before casting.
     */
    private final ArrayList<Object> topShareTargets = new ArrayList<Object>();
    /**
     * Set just before shareInvite by a slot tap or a list tap. It stays null until the first tap,
     * and shareInvite does nothing while it is null.
     */
    private Object selectedTarget;
    private ShareAppAdapter shareAppAdapter;

    private ShareCodeDialogPresenter shareManager;

    /**
     * fromSource comes from the "extra_key_from" intent extra. fromType and reportPage are passed
     * to every OneTBEventReport call in this class, so they tag each event with where the screen
     * was opened from.
     */
    private String fromSource;
    private byte fromType = 0;
    private byte reportPage = 2;

    EnterCodeDialog tipsDialog;

    /**
     * Static, so it is shared by all instances. It becomes true on the first onResume and false in
     * onDestroy, and it picks the tips dialog title and answers isInviteResumed.
     */
    private static boolean resumed = false;

    /**
     * The calls run in order. initShareManager must come first because it reads fromSource, and
     * onFeedbackClicked (reached through initViews2 and setupTitleBar) chooses the icon and title
     * from it. initViews then starts loading the code, and showTipsDialog opens the dialog that
     * initViews2 created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initShareManager();
        initViews2();
        initViews();
        showTipsDialog();

        // The source strings are all different, so at most one test matches. For
        // "extra_from_more_space_dialog" fromType becomes 2, and an unknown or missing source
        // keeps 0.
        if (TextUtils.equals(fromSource, "extra_from_first") || TextUtils.equals(fromSource, "extra_from_register")) {
            fromType = 1;
        }
        if (TextUtils.equals(fromSource, "extra_from_more_space_dialog")) {
            fromType = 2;
        }
        if (TextUtils.equals(fromSource, "extra_from_space_less_dialog")) {
            fromType = 3;
        }
        if (TextUtils.equals(fromSource, "extra_from_enter_over_five")) {
            fromType = 19;
        }
        if (TextUtils.equals(fromSource, "extra_from_enter_autobackup_result")) {
            fromType = 20;
        }
        // Source page 3 moves all later reports from page 2 to page 7.
        if (LoginSession.getInstance(QuickApp.getAppContext()).getSourcePage() == 3) {
            reportPage = 7;
        }
        OneTBEventReport.report(reportPage, (byte) 0, fromType, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    protected void initShareManager() {
        // Sets fromSource before anything else in onCreate reads it.
        fromSource = getIntent().getStringExtra("extra_key_from");
        shareManager = new ShareCodeDialogPresenter(this, (byte) 4);
        shareManager.setListener(this);
    }

    /**
     * 初始化控件
     */
    protected void initViews2() {
        setContentView(R.layout.cmcm_cloud_share_invite_activity);
        setupTitleBar();
        initLoadingDialog();
        sharePageScroll = (ScrollView) findViewById(R.id.share_app_page);
        inviteNumView = (TextView) findViewById(R.id.invite_num);
        shareAppList = (ListView) findViewById(R.id.share_app_list);
        haveReceiveWrap = (LinearLayout) findViewById(R.id.have_receive_wrap);
        haveCodeButton = (TextView) findViewById(R.id.have_code_btn);
        // Underlines the have-code text so it reads as a link. setClickable lets it take taps like
        // a button.
        haveCodeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        haveCodeButton.setClickable(true);
        haveCodeButton.setOnClickListener(this);
        copyWrap = (LinearLayout) findViewById(R.id.copy_wrap);
        copyWrap.setOnClickListener(this);
        netErrorView = (LinearLayout) findViewById(R.id.net_err);
        refreshButton = (Button) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this);
        shareAppOne = (LinearLayout) findViewById(R.id.share_app_one);
        shareAppTwo = (LinearLayout) findViewById(R.id.share_app_two);
        shareAppOne.setOnClickListener(this);
        shareAppTwo.setOnClickListener(this);
        // This one dialog instance is reused for the tips, the copied notice and the tips shown
        // again after a success.
        tipsDialog = new EnterCodeDialog(this);
    }

    /**
     * 根据来源显示不同的dialog文字
     */
    protected void showTipsDialog() {
        // Reads the source again so the method gives the same result when onClick calls it after
        // creation.
        fromSource = getIntent().getStringExtra("extra_key_from");

        // Opened from the info activity, no tips are shown. From registration the dialog joins
        // part 1 and part 2 of the text under the registration title, but only while the screen
        // has not yet resumed. Every other case uses part 2 and the standard title.
        if (!TextUtils.equals(fromSource, "extra_from_info_activity")) {
            String content = getString(R.string.cmcm_cloud_share_invite_tips_content_part_2);
            if (resumed) {
                tipsDialog.setTitleText(getString(R.string.cmcm_cloud_share_invite_tips_title));
            } else {
                if (TextUtils.equals(fromSource, "extra_from_register")) {
                    content = getString(R.string.cmcm_cloud_share_invite_tips_content_part_1) + content;
                    tipsDialog.setTitleText(getString(R.string.cmcm_cloud_share_invete_tips_title_from_regist));
                }else {
                    tipsDialog.setTitleText(getString(R.string.cmcm_cloud_share_invite_tips_title));
                }
            }
            tipsDialog.showResultContent(content);
            tipsDialog.showOkButton(getString(R.string.cmcm_cloud_share_gift_code_got_it));
            tipsDialog.hideCloseButton();
            tipsDialog.setOkClickListener(new TipsDismissListener(this));
            tipsDialog.show();
        }
    }

    protected void setupTitleBar() {
        // Passes the title setup to onFeedbackClicked, which sets both the icon and the title
        // text.
        onFeedbackClicked();
    }

    protected void initLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        // Not cancelable, so the dialog stays up until hideLoading runs after a fetch.
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(false);
    }

    @Override
    public void onFeedbackClicked() {
        // From the info activity the bar shows a back arrow and the invite title. Otherwise it
        // shows a cancel icon and the info title. Both icons use the theme text color.
        Resources res = getResources();
        ImageView backImageView = (ImageView) findViewById(R.id.photo_trim_title_back);
        PictureDrawable back = null;
        if (TextUtils.equals(fromSource, "extra_from_info_activity")) {
            back = IconUtils.createIcon(res, R.raw.ic_button_back, ThemeColors2.getInstance(QuickApp.getInstance()).getTextColor(),
                    res.getDimensionPixelSize(R.dimen.menu_icon_title_size));
            setTitleText(R.string.cmcm_cloud_share_invite_activity_title);
        } else {
            back = IconUtils.createIcon(res, R.raw.ic_button_cancel, ThemeColors2.getInstance(QuickApp.getInstance()).getTextColor(),
                    res.getDimensionPixelSize(R.dimen.menu_icon_title_cancel_size));
            setTitleText(R.string.cmcm_cloud_share_info_activity_title);
        }
        backImageView.setImageDrawable(back);
    }

    protected void initViews() {
        // Also the refresh entry point: onClick calls it again after a failed load.
        loadInviteCode();
    }

    public static void showShareMenu(Context activity) {
        ShareInfoLoader loader = new ShareInfoLoader(activity);
        loader.loadShareInfo();
    }

    protected void showLoading() {
        loadingDialog.show();
    }

    protected void hideLoading() {
        loadingDialog.hide();
    }

    /**
     * The loading dialog shows here and is hidden only in onInviteCodeLoaded. The fetch runs on
     * its own thread so the network call does not block the UI.
     */
    protected void fetchInviteCodeAsync() {
        showLoading();
        Thread t = new Thread(new InviteInfoLoader(this));
        t.start();
    }

    protected void handleInviteCodeResult(String result) {
        // Posts the result to the main thread, because views may only be changed there.
        runOnUiThread(new InviteCodeUpdater(this, result));
    }

    /**
     * 获取到邀请码后
     */
    protected void onInviteCodeLoaded(String result) {
        hideLoading();
        // An empty or null result counts as a failed load. It hides the share page and shows the
        // network error view with its refresh button.
        if (TextUtils.isEmpty(result)) {
            sharePageScroll.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);

        } else {
            // The code is stored before buildInviteText runs, because the text and link embed it.
            inviteCode = result;
            updateInviteText();
            buildShareTargets();
        }
    }

    /**
     * 根据邀请码更新显示文字
     */
    protected void updateInviteText() {
        final String inviteText = buildInviteText(true);
        String msg = inviteText.substring(0, inviteText.indexOf("https")) + " " + getString(R.string.cmcm_cloud_invite_download_link);
        inviteNumView.setText(msg);
    }

    /**
     * 在邀请码储存内存设置不为空 获取邀请码显示文字
     */
    protected void loadInviteCode() {
        CloudManager manager = CloudManager.getInstance();
        String result = manager.getAccountManager().getInvcode();
        // Any cached value other than "" is passed to onInviteCodeLoaded, and a null one is
        // treated there as a failure. Only an empty cache starts the background fetch. The status
        // load below runs in every case.
        if (!TextUtils.equals(result, "")) {
            onInviteCodeLoaded(result);
        } else {
            fetchInviteCodeAsync();
        }
        fetchInviteStatus();
    }

    /**
     * 取前两个推荐的分享目标显示在前面,其余的放入列表
     */
    protected void buildShareTargets() {
        // Asks the platform for every activity that accepts an ACTION_SEND of plain text.
        // ShareTargets merges that list with its own entries.
        Intent txtIntent = new Intent(Intent.ACTION_SEND, null);
        txtIntent.setType("text/plain");
        txtIntent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> list = ActivityLauncher.queryActivities(this, txtIntent, 0);
        ShareTargets shareTargets = new ShareTargets(this);
        List<Object> shareTargetsList = shareTargets.buildShareTargets(list);
        Log.d("ShareInvite", shareTargetsList.size() + " list");
        int startIndex = 0;
        // Walks the list in order and takes the first two items that are ShareTarget entries or
        // apps from a preferred package, then stops. For [plain app, sms entry, preferred app, …]
        // the top pair is sms and the preferred app, and the plain app stays in the list.
        for (int i = 0; i < shareTargetsList.size(); i++) {
            if (shareTargetsList.get(i) instanceof ShareTarget) {
                topShareTargets.add(shareTargetsList.get(i));
                startIndex++;
            } else if (ShareTargets.isPreferredPackage(((ResolveInfo) shareTargetsList.get(i)).activityInfo.packageName)) {
                topShareTargets.add(shareTargetsList.get(i));
                startIndex++;
            }
            if (startIndex == 2) {
                break;
            }
        }
        //将前几个分享目标提取出来放到topShareTargets中,列表中去掉它们
        shareTargetsList.removeAll(topShareTargets);
        // removeAll above keeps the large slots and the list from showing the same target twice.
        sharePageScroll.setVisibility(View.VISIBLE);
        shareAppAdapter = new ShareAppAdapter(this);
        shareAppList.setAdapter(shareAppAdapter);
        // Index 0 fills the first large slot and index 1 fills the second.
        bindShareTarget(topShareTargets, R.id.share_app_one_icon, R.id.share_app_one_appname, 0);
        bindShareTarget(topShareTargets, R.id.share_app_two_icon, R.id.share_app_two_appname, 1);
        shareAppAdapter.setItems(shareTargetsList);
        shareAppList.setOnItemClickListener(this);
        shareAppList.setVisibility(View.VISIBLE);//后面显示全部图标的区域
        // Sizes the list to its items, since it sits inside a ScrollView.
        ShareManager.fitListViewHeight(shareAppList);
    }

    /**
     * 第一个和第二个图片是推荐大的
     */
    private void bindShareTarget(List list, int iconId, int textId, int index) {
        // A ShareTarget supplies its own label and icon resource. An installed app's label and
        // icon come from the PackageManager.
        LinearLayout shareAppWraps = (index == 0) ? shareAppOne : shareAppTwo;
        if (list.get(index) instanceof ShareTarget) {
            ShareTarget shareTarget = (ShareTarget) list.get(index);
            TextView appTextView = (TextView) shareAppWraps.findViewById(textId);
            appTextView.setText(shareTarget.label);
            shareAppWraps.findViewById(iconId).setBackgroundResource(shareTarget.iconRes);
        }  else {
            ResolveInfo app = (ResolveInfo) list.get(index);
            TextView appTextView = (TextView) shareAppWraps.findViewById(textId);
            appTextView.setText(app.loadLabel(getPackageManager()).toString());
            ImageView view = (ImageView) shareAppWraps.findViewById(iconId);
            view.setImageDrawable(app.loadIcon(getPackageManager()));
        }
    }

    /**
     * 分享前面推荐的第index个分享目标
     *
     * @param index
     */
    private void shareTopTarget(int index) {
        // Index 0 or 1 matches the order built in buildShareTargets.
        selectedTarget = topShareTargets.get(index);
        shareInvite();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list adapter holds only the targets left over after the top two were removed.
        selectedTarget = shareAppAdapter.getItem(position);
        shareInvite();
    }

    public void shareInvite() {
        // Both ids are read only to tag the event report with the text variant used.
        int socialId = UiPreferences.getInstance().getSocialTxtId();
        int imTxtId = UiPreferences.getInstance().getImTxtId();
        if (selectedTarget != null) {
            if (selectedTarget instanceof ShareTarget) {
                String shareTargetId = ((ShareTarget) selectedTarget).key;
                // SMS uses ACTION_SENDTO with smsto: data and the sms_body extra. Mail uses
                // ACTION_SENDTO with mailto:. A failed launch shows a toast for the missing
                // client.
                if (TextUtils.equals(shareTargetId, "sms")) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
                        shareIntent.setData(Uri.parse("smsto:"));
                        shareIntent.putExtra("sms_body", buildInviteText(true));
                        OneTBEventReport.report(reportPage, (byte) 0, fromType, shareTargetId + ":IM" + imTxtId);
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.cmcm_cloud_share_tips_no_sms_client,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals(shareTargetId, "mail")) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
                        shareIntent.setData(Uri.parse("mailto:"));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, buildInviteText(true));
                        OneTBEventReport.report(reportPage, (byte) 0, fromType, shareTargetId + ":IM" + imTxtId);
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.cmcm_cloud_share_tips_no_email_client,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals(shareTargetId, "copy")) {
                    // Copy reports action 20 on source page 3 and 7 otherwise. The copy then shows
                    // the same notice as the copy area.
                    int action = (LoginSession.getInstance(QuickApp.getAppContext()).getSourcePage() == 3)? 20 : 7;
                    OneTBEventReport.report(reportPage, (byte) action, fromType, "");
                    copyInviteText();
                    showCopiedDialog();

                } else if (TextUtils.equals(shareTargetId, "more")) {
                    // "more" opens the system chooser with the IM text. A failed launch is only
                    // logged. Any other ShareTarget key does nothing.
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildInviteText(true));
                        OneTBEventReport.report(reportPage, (byte) 0, fromType, shareTargetId + ":IM" + imTxtId);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.cmcm_cloud_share_title)));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else if (selectedTarget instanceof ResolveInfo) {
                ResolveInfo app = (ResolveInfo) selectedTarget;
                // The explicit component sends the intent straight to the chosen app, with no
                // chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
                // Apps from a preferred package get the IM text and the others get the social
                // text. The report detail is "package:IM<id>" or "package:social<id>", for example
                // "pkg:IM3" when the IM text id is 3.
                boolean isIm = ShareTargets.isPreferredPackage(app.activityInfo.packageName);
                shareIntent.putExtra(Intent.EXTRA_TEXT, buildInviteText(isIm));
                String typeSrc = (isIm)?"IM"+imTxtId:"social"+socialId;
                OneTBEventReport.report(reportPage, (byte) 0, fromType, app.activityInfo.packageName + ":" + typeSrc);
                try {
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                // Hides both views so the screen is blank while initViews reloads the code and the
                // status.
                sharePageScroll.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                initViews();
                break;

            case R.id.copy_wrap:
                // A tap on the copy area reports action 21 on source page 3 and 12 otherwise,
                // unlike the copy share target (20 or 7).
                int action = (LoginSession.getInstance(QuickApp.getAppContext()).getSourcePage() == 3)? 21 : 12;
                OneTBEventReport.report(reportPage, (byte) action, fromType, "");
                copyInviteText();
                showCopiedDialog();
                break;
            case R.id.share_app_one:
                shareTopTarget(0);
                break;

            case R.id.share_app_two:
                shareTopTarget(1);
                break;

            case R.id.have_code_btn:
                // Reports action 19 or 6, then opens the code entry dialog. The presenter sends
                // its result back through onSuccess or onFailure.
                int action2 = (LoginSession.getInstance(QuickApp.getAppContext()).getSourcePage() == 3)? 19 : 6;
                OneTBEventReport.report(reportPage, (byte) action2, fromType, "");
                shareManager.showDialog();
                ShareManager.setSharePending(false);
                break;
        }
        //分享成功弹窗的按钮点击后,重新显示提示dialog
        if (v.getTag() instanceof String) {
            if (TextUtils.equals((String) v.getTag(), "view_tag_dialog_success_redirect") ) {
                showTipsDialog();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void copyInviteText() {
        // Below Honeycomb only the legacy text clipboard exists. Newer versions store a plain-text
        // ClipData with no label.
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        String text = buildInviteText(true);
        if (currentVersion < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        }
    }

    protected void showCopiedDialog() {
        // Reuses the shared tipsDialog with the copy title, content and got-it button, and gives
        // it its own dismiss listener.
        Context context = this.getApplicationContext();
        tipsDialog.showResult(context.getString(R.string.cmcm_cloud_copy_dialog_title), context.getString(R.string.cmcm_cloud_copy_dialog_content), context.getString(R.string.photostrim_tag_dialog_btn_got_it));
        tipsDialog.hideCloseButton();
        tipsDialog.setOkClickListener(new ShareInviteDismissListener(this));
        tipsDialog.show();
    }

    protected void fetchInviteStatus() {
        // Runs on its own thread, like the code fetch, and is started on every load and refresh.
        Thread t = new Thread(new InviteUserLoader(this));
        t.start();
    }

    protected void onInviteStatusChanged(CloudShareInfo shareInfo) {
        // Only a return code of 0 changes the views, so on any other code the have-code area keeps
        // its current state. From the info activity both controls are hidden. Otherwise an empty
        // use description shows the have-code button and a non-empty one shows the received area.
        if (shareInfo.getRetCode() == 0) {
            String useDesc = shareInfo.getUseDesc();
            if (TextUtils.equals(fromSource, "extra_from_info_activity")) {
                haveCodeButton.setVisibility(View.GONE);
                haveReceiveWrap.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(useDesc)) {
                    haveCodeButton.setVisibility(View.VISIBLE);
                    haveReceiveWrap.setVisibility(View.GONE);
                } else {
                    haveCodeButton.setVisibility(View.GONE);
                    haveReceiveWrap.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports action 18 on source page 3 and 5 otherwise, the same rule used in onDestroy.
        if (LoginSession.getInstance(QuickApp.getAppContext()).getSourcePage() == 3) {
            OneTBEventReport.report(reportPage, (byte) 18, fromType, "");
        } else {
            OneTBEventReport.report(reportPage, (byte) 5, fromType, "");
        }
    }

    @Override
    public void onSuccess() {
        // Switches the have-code area to the received state at once, without waiting for the
        // status load.
        haveCodeButton.setVisibility(View.GONE);
        haveReceiveWrap.setVisibility(View.VISIBLE);
        // Passes the same tag string that onClick checks, which is how the tips dialog returns
        // after the success dialog.
        ShareManager.createShareDialog(this, this, "view_tag_dialog_success_redirect", UiPreferences.getInstance().getInviteCodeOwner());
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onTitleClicked() {
        super.onTitleClicked();
        if (LoginSession.getInstance(QuickApp.getAppContext()).getSourcePage() == 3) {
            // Uses page 7 directly, with action 18 or 5 chosen by source page, then closes the
            // screen.
            OneTBEventReport.report((byte) 7, (byte) 18, fromType, "");
        } else {
            OneTBEventReport.report((byte) 7, (byte) 5, fromType, "");
        }
        finish();
    }

    @Override
    public void onBackClicked() {
        super.onBackClicked();
        finish();
    }

    public String buildInviteText(boolean isIm) {
        // Falls back to English when no locale is available. Any Traditional Chinese region, that
        // is "TW" or "HK" with "zh", maps to "rTW", and "zh" in "CN" maps to "rCN". Every other
        // locale passes on its bare language code.
        String language = Locale.ENGLISH.getLanguage();
        try {
            Locale locale = getResources().getConfiguration().locale;
            if (locale != null) {
                language = locale.getLanguage();
                String country = locale.getCountry();
                    if (TextUtils.equals("TW", country) || (TextUtils.equals("HK", country) && TextUtils.equals("zh", language))) {
                        language = "rTW";
                    }
                    if (TextUtils.equals("CN", country) && TextUtils.equals("zh", language)) {
                        language = "rCN";
                    }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Builds the link from the code and the language, then adds "&d=i<imId>" or
        // "&d=s<socialId>". For code AB12, locale zh_HK and IM id 5 the link ends
        // "?i=AB12&l=rTW&d=i5".
        String link = "https://share.example/i?i=" + inviteCode + "&l=" + language;

        if (isIm) {
            String imTxt = UiPreferences.getInstance().getImTxt();
            link = link + "&d=i" + UiPreferences.getInstance().getImTxtId();
            if (TextUtils.equals(imTxt, "")) {
                // An empty stored template falls back to the bundled string. In both cases "%1$s"
                // becomes the invite code and the link is appended at the end.
                imTxt = getString(R.string.cmcm_cloud_share_text_one).replace("%1$s", inviteCode) + link;
            }else {
                imTxt = imTxt.replace("%1$s", inviteCode) + link;
            }
            return imTxt;
        } else {
            String socialTxt = UiPreferences.getInstance().getSocialTxt();
            link = link + "&d=s" + UiPreferences.getInstance().getSocialTxtId();
            if (TextUtils.equals(socialTxt, "")) {
                socialTxt = getString(R.string.cmcm_cloud_share_text_two).replace("%1$s", inviteCode) + link;
            }else {
                socialTxt = socialTxt.replace("%1$s", inviteCode) + link;
            }
            return socialTxt;
        }
    }

    /**
     * Static, so callers can check it without an instance.
     */
    public static boolean isInviteResumed() {
        return resumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before the closing report, so the next instance starts with the
        // first-time dialog title.
        resumed = false;
        if (LoginSession.getInstance(QuickApp.getAppContext()).getSourcePage() == 3) {
            OneTBEventReport.report(reportPage, (byte) 18, fromType, "");
        } else {
            OneTBEventReport.report(reportPage, (byte) 5, fromType, "");
        }
    }
}
