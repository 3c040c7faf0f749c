/*
 * Guide page that invites the user to turn on automatic backup. It shows up to six thumbnails, a
 * highlighted count of items that can be backed up, and a title with the cloud space used. The
 * counts and title are recomputed on every resume. The enable button turns auto backup on directly
 * when logged in, or starts registration with source 7. onActivityResult finishes the same
 * enable-and-route steps once that login comes back OK. The overflow menu and its popup are set up
 * only when the app was not pulled from either source that PullFromCmChecker reports.
 */
package com.jalmebex.ui.backup.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.appsupport.PullFromCmChecker;
import com.jalmebex.ui.backup.helper.ActivityRouter;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.FileSizeFormat;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.ui.ShareUtil;
import com.jalmebex.ui.backup.share.ui.dialog.CloudSpaceGuideDialog;
import com.jalmebex.ui.backup.image.ThumbnailLoader;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.FontFitTextView;
import com.jalmebex.ui.backup.widget.RiffEffectImageButton;
import com.jalmebex.ui.backup.widget.menu.MenuPopup;
import com.jalmebex.ui.backup.widget.menu.TextMenuItem;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.quickpic.report.CmUserReport;
import com.cmcm.quickpic.report.CmcloudReport;
import com.cmcm.quickpic.report.OneTBEventReport;
import com.c.picture.IconUtils;
import com.c.picture.PictureDrawable;

import java.util.ArrayList;
import java.util.List;

public class PhotoTrimAutoBackupGuideActivity extends Activity implements View.OnClickListener {

    RelativeLayout tapTipsLayout;
    RiffEffectImageButton menuButton;
    /**
     * Reused across calls to buildMenuItems so that repeated onStart calls replace the single
     * entry instead of adding more.
     */
    private List menuItems;
    private ImageView[] photoViews;
    private View imageContainer;

    private TextView countText;
    private Button enableButton;
    private FontFitTextView titleText;

    public static void launch(Activity activity, int requestCode) {
        // startActivity is used, so requestCode has no effect and no result comes back. Any
        // exception from the launch is caught and ignored, leaving the caller where it was.
        if (activity != null) {
            Intent intent = new Intent(activity, PhotoTrimAutoBackupGuideActivity.class);
            try {
                activity.startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_auto_backup_guide_layout);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the report is sent and the menu set
        // up again each time. The popup instance and item list are reused, so nothing accumulates.
        if(PullFromCmChecker.isPulledFromCm() || PullFromCmChecker.isPulledFromTenGb()){
            CmUserReport.report(CmUserReport.valueOne,CmUserReport.typeOne,
                    CmUserReport.defaultValue,CmUserReport.stateOne);
        }else{
            CmUserReport.report(CmUserReport.valueOne,CmUserReport.typeOne,
                    CmUserReport.defaultValue,CmUserReport.stateTwo);
            setupMenu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume picks up a login or new items after returning from another
        // screen.
        refreshCountText();
        CmcloudReport.report(CmcloudReport.PAGE_15, CmcloudReport.ACTION_0, CmcloudReport.STATUS_0);
    }

    private void setupMenu() {
        menuButton = (RiffEffectImageButton) findViewById(R.id.btn_title_menu);
        menuButton.setVisibility(View.VISIBLE);
        // The overflow icon is drawn in the theme's text color at the menu icon dimension.
        PictureDrawable pictureDrawable = IconUtils.createDrawable(
                getResources(),
                R.raw.ic_menu_overflow,
                ThemeColors2.getInstance(QuickApp.getInstance()).getTextColor(),
                getResources().getDimensionPixelSize(R.dimen.menu_icon_title_size)
        );
        menuButton.setImageDrawable(pictureDrawable);
        menuButton.setOnClickListener(this);
        setupPopupMenu();
    }


    /**
     * Created lazily and kept; it stays null when onStart took the pulled-from branch.
     */
    MenuPopup popupMenu;

    private void setupPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new MenuPopup(this);
        }
        popupMenu.setItems(buildMenuItems());
        popupMenu.setListener(new GuideMenuListener(this));
    }


    private void initViews() {
        titleText = (FontFitTextView) findViewById(R.id.photo_trim_title_text);
        titleText.setOnClickListener(new TitleClickListener(this));
        imageContainer = findViewById(R.id.imge_container);
        photoViews = new ImageView[6];
        photoViews[0] = (ImageView) findViewById(R.id.iv_first_photo);
        photoViews[1] = (ImageView) findViewById(R.id.iv_second_photo);
        photoViews[2] = (ImageView) findViewById(R.id.iv_third_photo);
        photoViews[3] = (ImageView) findViewById(R.id.iv_fourth_photo);
        photoViews[4] = (ImageView) findViewById(R.id.iv_fifth_photo);
        photoViews[5] = (ImageView) findViewById(R.id.iv_sixth_photo);
        // This runs in onCreate before layout, when getWidth returns 0, so computeImageSize falls
        // back to the screen width.
        int photoWidth = computeImageSize(imageContainer);
        // Half a dp on each side of every thumbnail.
        int marginInDp = DensityUtils.dpToPx(this, 0.5f);
        for (int i = 0; i < 6; i++) {
            setPhotoMargin(photoViews[i], photoWidth, marginInDp);
        }
        countText = (TextView) findViewById(R.id.tv_backupable_cnt);
        enableButton = (Button) findViewById(R.id.btn_enable_now);
        enableButton.setOnClickListener(this);
        tapTipsLayout = (RelativeLayout) findViewById(R.id.tap_tips_layout);
        showPromotionIfNeeded();
    }

    private void showPromotionIfNeeded() {
        UiPreferences uiPreferences = UiPreferences.getInstance();
        // The first-show flag is cleared as soon as the user is logged in and the space award is
        // not complete. A visit that then fails the pull-source check shows nothing, and later
        // visits skip the dialog.
        if (uiPreferences.isCloudPhotosAlbumTipFirstShow() && CloudManager.getInstance().isLoggedIn()
                && !UiPreferences.getInstance().isSpaceAwardCompleted()) {
            uiPreferences.setCloudPhotosAlbumTipFirstShow(false);
            if (PullFromCmChecker.isPulledFromCm() || PullFromCmChecker.isPulledFromTenGb()) {
                int type;
                // Pulled-from-ten-GB wins when both checks are true, giving type 2; otherwise type
                // 1.
                if (PullFromCmChecker.isPulledFromTenGb()) {
                    type = 2;
                } else {
                    type = 1;
                }
                CloudSpaceGuideDialog dialog = new CloudSpaceGuideDialog(this, type);
                dialog.setClickListener(new GuideClickListener(this));
                dialog.show();
            }
        }
    }

    final AnimationSet createBounceAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateUp = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, DensityUtils.dpToPx(this, -65f));
        translateUp.setDuration(300);

        TranslateAnimation translateDown = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, DensityUtils.dpToPx(this, 65f));
        translateDown.setDuration(680);

        animationSet.addAnimation(translateUp);
        // Both translations run together inside the set under one bounce interpolator, and their
        // end offsets of -65 dp and +65 dp cancel, so the view ends where it started.
        animationSet.addAnimation(translateDown);
        // The set waits 500 + 80 = 580 ms before moving.
        animationSet.setStartOffset(500 + 80);
        animationSet.setRepeatCount(0);
        animationSet.setInterpolator(new BounceInterpolator());
        animationSet.setAnimationListener(new AnimationEndListener(this));
        return animationSet;
    }

    private int computeImageSize(View v) {
        Context context = QuickApp.getContext();

        int width = v.getWidth();
        int screenWidth = 0;
        if (width > 0) {
            screenWidth = width;
        } else {
            screenWidth = DensityUtils.getScreenWidth(context);
        }
        int space = DensityUtils.dpToPx(this, 80f);
        // Each thumbnail gets a third of the width left after 80 dp. For example, a 1080 px screen
        // at density 3 loses 240 px, giving (1080 - 240) / 3 = 280 px squares.
        int computedWidth = (screenWidth - space) / 3;
        return computedWidth;
    }

    private void setPhotoMargin(ImageView image, int width, int margin) {
        if (image != null) {
            // Width is used for both dimensions, so every thumbnail is square.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            lp.topMargin = margin;
            lp.bottomMargin = margin;
            lp.rightMargin = margin;
            lp.leftMargin = margin;
            image.setLayoutParams(lp);
        }
    }

    private void refreshCountText() {
        refreshCloudSize();
        List photos = CloudRecordQuery.getInstance().getItemsPage(6, 0, 6, true);
        showPhotos(photos);
        int allLocalCount = CloudRecordQuery.getInstance().countItemsOfType(6);
        String contentFormat = null;
        // Only counts above one use the plural string, so both 0 and 1 use the singular form.
        if (allLocalCount > 1) {
            contentFormat = getString(R.string.auto_backup_guide_activity_content_backupable_cnt_with_size_plural);
        } else {
            contentFormat = getString(R.string.auto_backup_guide_activity_content_backupable_cnt_with_size_singular);
        }
        String content = String.format(contentFormat, allLocalCount);
        // The count's decimal text is passed so buildCountText can style that many leading
        // characters.
        SpannableString s = buildCountText(content, Integer.toString(allLocalCount));
        countText.setText(s);
    }

    private SpannableString buildCountText(String content, String highlightText) {
        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan numberSpan = new AbsoluteSizeSpan(DensityUtils.spToPx(this, 30f));
        // This assumes the formatted content starts with the number. For example, content "12
        // photos" with highlight "12" gets 30 sp and the highlight color on [0, 2).
        spannableString.setSpan(numberSpan, 0, highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan numberColorSpan = new ForegroundColorSpan(Color.parseColor("#ffc107"));
        spannableString.setSpan(numberColorSpan, 0, highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(DensityUtils.spToPx(this, 16f));
        // Styling restarts one character after the number, skipping the separator, and runs to the
        // end; for "12 photos" that is [3, 9).
        spannableString.setSpan(textSpan, highlightText.length() + 1, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        spannableString.setSpan(textColorSpan, highlightText.length() + 1, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void refreshCloudSize() {
        if (CloudManager.getInstance().isLoggedIn()) {
            AccountPrefs engine = CloudManager.getInstance().getAccountManager();
            long totalSize = engine.getSpaceQuota();
            long leftSize = engine.getSpaceLeftSize();
            // Used space is derived from quota minus remaining. For example, a 10 GB quota with 4
            // GB left shows 6 GB used.
            long usedSize = totalSize - leftSize;
            titleText.setText(buildCloudSizeText(usedSize, totalSize));
        } else {
            titleText.setText(R.string.photostrim_tag_my_cloud_tab_cloud_gallery_title);
        }
    }

    private SpannableString buildCloudSizeText(long usedSize, long totalSize) {
        // Two spaces separate the title from the "( used / total )" part; only the title range
        // gets the 20 sp size.
        String title = getString(R.string.photostrim_tag_my_cloud_tab_cloud_gallery_title) + "  ";
        String totalStr = FileSizeFormat.formatSize(totalSize);
        String sizeFormat = "( " + FileSizeFormat.formatSize(usedSize) + " / "
                + totalStr + " )";
        String s = title + sizeFormat;
        SpannableString spannableString = new SpannableString(s);
        AbsoluteSizeSpan numberSpan = new AbsoluteSizeSpan(DensityUtils.spToPx(this, 20f));
        spannableString.setSpan(numberSpan, 0, title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(DensityUtils.dpToPx(this, 14f));
        spannableString.setSpan(textSpan, title.length(), s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showPhotos(List items) {
        // A null or empty list hides the whole thumbnail container through setPhotoCount(0).
        if (CollectionUtils.isEmpty(items)) {
            setPhotoCount(0);
        } else {
            int size = items.size();
            for (int i = 0; i < 6; i++) {
                // Slots past the end of the list, or holding a null item, are hidden; the rest are
                // shown and get a thumbnail load.
                if (i < size) {
                    CloudMediaItem item = (CloudMediaItem) items.get(i);
                    if (item != null) {
                        setPhotoVisibility(photoViews[i], View.VISIBLE);
                        ThumbnailLoader loader = new ThumbnailLoader(photoViews[i], 2, null);
                        loader.load(item);
                        continue;
                    }
                }
                setPhotoVisibility(photoViews[i], View.GONE);
            }
        }
    }

    private void setPhotoCount(int count) {
        // The container shows only for a positive count, and slots are visible for indexes below
        // count. For example, count 2 shows slots 0 and 1 and hides 2 to 5.
        if (count == 0) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < 6; i++) {
            if (i + 1 <= count) {
                photoViews[i].setVisibility(View.VISIBLE);
            } else {
                photoViews[i].setVisibility(View.GONE);
            }
        }
    }

    private void setPhotoVisibility(ImageView v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }


    final void showShareDialog() {
        OneTBEventReport.report((byte) 6, (byte) 28, (byte) 11, "");

        final BaseTrimDialog dialog = ShareManager.createTurnOffDialog((Context) this);
        // The listener receives the dialog itself along with the activity.
        dialog.setButtonListener(new GuideDialogListener(this, dialog));
        dialog.show();
    }


    /**
     * menuItems is reused and refilled on each call, so it holds one disable item with itemId 1.
     */
    private List buildMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList();
        }
        menuItems.clear();
        TextMenuItem disableCmCloud = new TextMenuItem(this,
                getString(R.string.photostrim_tag_guide_view_menu_item_disable_cm_cloud));
        disableCmCloud.id = 1;
        menuItems.add(disableCmCloud);
        return menuItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled; a cancelled login leaves the page as it is.
        if (resultCode == Activity.RESULT_OK) {
            int source = LoginSession.getInstance(QuickApp.getContext())
                    .getSourcePage();
            switch (source) {
                // Source 7 is the one onEnableClicked passes to
                // UserRegisterActivity.startForResult.
                case 7:
                    // The login must still be in effect before auto backup is enabled and the page
                    // replaced by route 22.
                    if (CloudManager.getInstance().isLoggedIn()) {
                        BackupFacade.getInstance(
                                QuickApp.getContext()).setAutoBackupEnabled(QuickApp.getContext(),
                                true);
                        ActivityRouter.launch(this, 22);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_enable_now:
                    onEnableClicked();
                    break;
                case R.id.btn_title_menu:
                    popupMenu.show(menuButton);
                    break;
            }
        }
    }

    private void onEnableClicked() {
        CmcloudReport.report(CmcloudReport.PAGE_15, CmcloudReport.ACTION_15, CmcloudReport.STATUS_0);
        // Both branches send the same report and differ only in the state value, chosen by pull
        // source.
        if (PullFromCmChecker.isPulledFromCm() || PullFromCmChecker.isPulledFromTenGb()) {
            CmUserReport.report(CmUserReport.valueTwo,CmUserReport.typeOne,
                    CmUserReport.modeOne,CmUserReport.stateOne);
        }else{
            CmUserReport.report(CmUserReport.valueTwo,CmUserReport.typeOne,
                    CmUserReport.modeOne,CmUserReport.stateTwo);
        }
        // A logged-in user skips registration. The same enable, route and finish steps otherwise
        // run from onActivityResult after a successful login.
        if (CloudManager.getInstance().isLoggedIn()) {
            BackupFacade.getInstance(
                    QuickApp.getContext()).setAutoBackupEnabled(QuickApp.getContext(),
                    true);
            ActivityRouter.launch(this, 22);
            finish();
        } else
            UserRegisterActivity.startForResult(this, 0, 7);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing, so the welcome dialog flag takes
        // effect on a later start.
        if (ShareUtil.isEnabled()) {
            UiPreferences.getInstance()
                    .setNeedShowStartWelcomeUseDialog(true);
        }
    }
}
