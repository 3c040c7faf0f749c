/*
 * Static helpers that route the share, invite, register and login flows and build the
 * share-related dialogs. Before a register or login screen starts, several paths write to the
 * LoginSession singleton: the source page, the user id, the share token and the caller activity.
 * Static fields carry state between calls. sharePending is set by finishAndRegister and consumed
 * by postShareEvent once the user is logged in. errorDialog is built in createShareDialog before
 * showMessageDialog uses it. cloudLoginFlow is created by startCloudSetup and later fed by
 * handleActivityResult.
 */
package com.jalmebex.ui.backup.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.appsupport.PullFromCmChecker;
import com.jalmebex.push.util.ActivateListener;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.cloud.PhotoTrimAutoBackupGuideActivity;
import com.jalmebex.ui.backup.helper.ActivityLauncher;
import com.jalmebex.ui.backup.helper.ActivityRouter;
import com.jalmebex.ui.backup.login.LoginController;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.login.UserLoginActivity;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.jalmebex.ui.backup.share.core.ShareCallback;
import com.jalmebex.ui.backup.share.core.ShareCodeDialogPresenter;
import com.jalmebex.ui.backup.share.ui.activity.ShareInfoActivity;
import com.jalmebex.ui.backup.share.ui.activity.ShareIntroActivity;
import com.jalmebex.ui.backup.share.ui.activity.ShareInviteActivity;
import com.jalmebex.ui.backup.share.ui.activity.UserUnregisterActivity;
import com.jalmebex.ui.backup.share.ui.dialog.BaseDialog;
import com.jalmebex.ui.backup.share.ui.dialog.CloudSpaceFullDialog;
import com.jalmebex.ui.backup.share.ui.dialog.EnterCodeDialog;
import com.jalmebex.ui.backup.share.ui.dialog.PrizeDialog2;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.cloudinfo.ExternalAppPromotion;
import com.jalmebex.ui.gallery.UiConstants;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.quickpic.report.OneTBEventReport;

import java.util.List;

public class ShareManager {

    /**
     * Null until createShareDialog builds one, so showMessageDialog must only run after that
     * assignment.
     */
    static EnterCodeDialog errorDialog;
    /**
     * Set true by finishAndRegister and cleared by postShareEvent before it posts, so each pending
     * share leads to one posted event.
     */
    static boolean sharePending = false;
    /**
     * Created in startCloudSetup for a logged-out user, so handleActivityResult can hand it the
     * result of request code 8.
     */
    static LoginController cloudLoginFlow;

    public static void setSharePending(boolean pending) {
        sharePending = pending;
    }

    public static boolean getSharePending() {
        return sharePending;
    }

    /**
     * Checks three launch cases in order and acts only on the first that matches: an explicit
     * cloud-open extra on the intent, then the install case reported by
     * PullFromCmChecker.isPulledFromTenGb, then the share intro.
     */
    public static void handleLaunchIntent(Activity activity) {
        final Intent intent = activity.getIntent();
        if (intent != null && "cm_open_cloud"
                .equals(intent.getStringExtra("cm_open"))) {
            // The gallery flag is set before startCloudSetup because, for a logged-in user, that
            // method opens the cloud gallery only while this flag is set, and clears it
            // afterwards.
            UiPreferences.getInstance().setNeedOpenCloudGallery10g(true);
            startCloudSetup(activity);
        } else if (PullFromCmChecker.isPulledFromTenGb() &&
                UiPreferences.getInstance().isNeedHandleInstallFromCm()) {
            // The install flag is cleared before setup runs, so this case is handled on one launch
            // only.
            UiPreferences.getInstance().setNeedHandleInstallFromCm(false);
            startCloudSetup(activity);
        } else if (UiPreferences.getInstance().isShareIntroNeedShow()) {
            // With a promotion request pending, the intro flag is dropped rather than shown.
            // Otherwise the intro opens only on a first launch with the cloud share intro flag
            // also set.
            if (ExternalAppPromotion.getInstance().isPendingRequest()) {
                UiPreferences.getInstance().setShareIntroNeedShow(false);
            } else {
                boolean isCloudShareIntroNeedShow =
                        CloudSettings.getInstance().isCloudShareIntroNeedShow();
                boolean isFirstLaunch = QuickApp.instance.getLaunchState().isFirstLaunch();
                if (isCloudShareIntroNeedShow && isFirstLaunch) {
                    openShareEntry(activity, "extra_from_first");
                }
            }
        }
    }

    /**
     * Only the "extra_from_cm_gift" source opens UserUnregisterActivity. Every other source,
     * including null, opens ShareIntroActivity.
     */
    public static void openShareEntry(Context context, String from) {
        if (TextUtils.equals(from, "extra_from_cm_gift")) {
            startShareActivity(context, from, UserUnregisterActivity.class);
        } else {
            startShareActivity(context, from, ShareIntroActivity.class);
        }
    }

    /**
     * A logged-in user goes to ShareInfoActivity, unless the source is "extra_from_first". In that
     * case the given class is opened just as for a logged-out user.
     */
    public static void startShareActivity(Context context, String from, Class intent) {
        if (CloudManager.getInstance().isLoggedIn() && !TextUtils
                .equals(from, "extra_from_first")) {
            Intent i = new Intent(context, ShareInfoActivity.class);
            context.startActivity(i);
        } else {
            Intent i = new Intent(context, intent);
            // Extras are added only for a non-empty source. For example, a null source opens the
            // class with no extras at all.
            if (!TextUtils.isEmpty(from)) {
                i.putExtra(UserUnregisterActivity.extraKeyCloudEnabled, "false");
                i.putExtra("extra_key_from", from);
            }
            context.startActivity(i);
        }
    }

    public static void openInvite(Context context, String from) {
        // A logged-out user is sent to registration instead, with the same source carried over as
        // the share token.
        if (CloudManager.getInstance().isLoggedIn()) {
            Intent i = new Intent(context, ShareInviteActivity.class);
            if (!TextUtils.isEmpty(from)) {
                i.putExtra("extra_key_from", from);
            }
            context.startActivity(i);
        } else {
            openRegister(context, from);
        }
    }

    private static void openRegister(Context context, String from) {
        Intent i = new Intent(context, UserRegisterActivity.class);
        /**
         * 用户登录流程 1 登录入口未知来源，默认 3 cm cloud进入
         * */
        if (TextUtils.equals(from, "extra_from_cm_cloud")) {
            LoginSession.getInstance(QuickApp.getContext()).setSourcePage(3);
        } else {
            LoginSession.getInstance(QuickApp.getContext()).setSourcePage(1);
        }
        // The stored user id is cleared before every register launch from here.
        LoginSession.getInstance(QuickApp.getContext()).setUserId(null);
        if (!TextUtils.isEmpty(from)) {
            // The source string itself becomes the share token. An empty or null source leaves any
            // earlier token in place.
            LoginSession.getInstance(QuickApp.getContext()).setShareToken(from);
        }
        context.startActivity(i);
    }

    public static void showWithMessage(ShareCodeDialogPresenter presenter,
                                       String msg) {
        // The key is set on the presenter before showDialog is called.
        presenter.setExtraFromKey(msg);
        presenter.showDialog();
    }

    public static void enableShareFeature() {
        // Raising this flag is what later lets createShareDialog build the quota dialog through
        // createQuotaDialog.
        CloudSettings.getInstance().setCloudShare1000gbTipsNeedShow(true);
    }

    public static void showMessageDialog(String title, CharSequence message,
                                         String proceed) {
        // Requires errorDialog to be assigned already; createShareDialog creates it just before
        // each call. The close button is hidden, and OK dismisses through ShareDismissListener.
        errorDialog.showResult(title, message, proceed);
        errorDialog.hideCloseButton();
        errorDialog.setOkClickListener(new ShareDismissListener());
        errorDialog.show();
    }

    /**
     * A stored error code takes priority over the quota dialog. It is reset to 0 at once, so each
     * code is acted on only once. Codes 33 and 30 show a message dialog, and 34 shows a space-full
     * dialog. Any other non-zero code returns null. With no error, the quota dialog is built only
     * if its tips flag is set and fromKey does not contain "1pcb". Any dialog returned has already
     * been shown.
     */
    public static Dialog createShareDialog(Context context, View.OnClickListener listener, String okTag, String fromKey) {
        Dialog dialog = null;
        final int shareErrorCode = CloudSettings.getInstance()
                .getCloudShare1000gbTipsError();
        if (shareErrorCode != 0) {
            CloudSettings.getInstance().setCloudShare1000gbTipsError(0);
            String proceed = context
                    .getString(R.string.photostrim_tag_dialog_btn_got_it);
            // Created for every non-zero code, including codes that end with no dialog shown.
            errorDialog = new EnterCodeDialog(context);
            if (shareErrorCode == 33) {
                showMessageDialog(
                        context.getString(R.string.cmcm_cloud_err_self_title),
                        context.getString(R.string.cmcm_cloud_err_self_content),
                        proceed);
                dialog = errorDialog;
            } else if (shareErrorCode == 34) {
                // The stored tips source sets the prize type on the space-full dialog.
                final byte tipsFrom = CloudSettings.getInstance().getCloudShare1000gbTipsFrom();
                CloudSpaceFullDialog spaceFullDialog = new CloudSpaceFullDialog(context, fromKey);
                dialog = spaceFullDialog;
                spaceFullDialog.setPrizeType(tipsFrom);
                spaceFullDialog.show();
            } else if (shareErrorCode == 30) {
                showMessageDialog(
                        context.getString(R.string.cmcm_cloud_err_receive_title),
                        context.getString(R.string.cmcm_cloud_err_receive_content),
                        proceed);
                dialog = errorDialog;
            }
        } else if (CloudSettings.getInstance()
                .isCloudShare1000gbTipsNeedShow() && !fromKey.contains("1pcb")) {
            dialog = createQuotaDialog(context, listener, okTag, fromKey);
            if (dialog != null) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static void applyPushSettings(ActivateListener listener, boolean register) {
        // Old invite notifications are cancelled and the listener is installed before
        // handleActivation runs with the register flag.
        InviteNotiHelper.getInstance().cancelNotifications();
        InviteNotiHelper.getInstance().setListener(listener);
        InviteNotiHelper.getInstance().handleActivation(register);
    }

    public static Dialog createSpaceDialog(Context context, List inviteList,
                                           long spaceLeft) {
        BaseDialog dialog;
        // At or above 5368709120000, a space-full dialog is used, sized by the invite count and
        // listing the invitees. Below it, a PrizeDialog2 is used whose OK opens the invite flow.
        // For example, three invitees with spaceLeft 0 give a PrizeDialog2. The dialog is returned
        // without being shown.
        if (spaceLeft >= 5368709120000L) {
            dialog = new CloudSpaceFullDialog(context);
            ((CloudSpaceFullDialog) dialog).setIncreaseSize(inviteList.size());
            ((CloudSpaceFullDialog) dialog).showInvitees(inviteList);
        } else {
            dialog = new PrizeDialog2(context, inviteList);
            ((PrizeDialog2) dialog).setOkClickListener(
                    new ShareMoreSpaceClickListener(context));
        }
        return dialog;
    }

    public static Dialog createQuotaDialog(Context context, View.OnClickListener listener, String okTag, String fromKey) {
        Dialog dialog;
        long addedSpace = InviteNotiHelper.getInstance().getAddedSpace();
        //reset as false
        CloudSettings.getInstance().setCloudShare1000gbTipsNeedShow(false);
        // Because the tips flag was cleared first, createShareDialog will not build this dialog
        // again until enableShareFeature sets the flag. Below the threshold, a prize dialog gets
        // the caller's listener, tag and stored tips source. At or above it, a space-full dialog
        // for one invitee is used. The dialog is returned without being shown.
        if (addedSpace < 5368709120000L) {
            final byte tipsFrom = CloudSettings.getInstance().getCloudShare1000gbTipsFrom();
            String giftCode = UiPreferences.getInstance().getInviteGiftCode();
            PrizeDialog2 prizeDialog = new PrizeDialog2(context, fromKey, giftCode);
            dialog = prizeDialog;
            prizeDialog.setOkClickListener(listener);
            prizeDialog.setOkTag(okTag);
            prizeDialog.setShareSource(tipsFrom);
        } else {
            dialog = new CloudSpaceFullDialog(context, fromKey);
            ((CloudSpaceFullDialog) dialog).setIncreaseSize(1);
            ((CloudSpaceFullDialog) dialog).showInvitees(null);
        }
        return dialog;
    }

    /**
     * Reports the entry source first. A logged-in caller is then finished; otherwise the caller is
     * stored in LoginSession. Finally openInvite picks the invite or register screen.
     */
    public static void finishShareAndRegister(Activity activity, String from) {
        if (TextUtils.equals(from, "extra_from_first")) {
            OneTBEventReport.report((byte) 1, (byte) 1, (byte) 0, "");
        } else {
            OneTBEventReport.report((byte) 6, (byte) 15, (byte) 0, "");
        }
        if (CloudManager.getInstance().isLoggedIn()) {
            activity.finish();
        } else {
            LoginSession.getInstance(QuickApp.getContext()).setActivity(activity);
        }
        openInvite(activity, from);
    }

    /**
     * Unlike finishShareAndRegister, this always starts registration for a result, with request
     * code 0, even for a logged-in user. It also marks a share as pending for postShareEvent.
     */
    public static void finishAndRegister(Activity activity, String from) {
        if (CloudManager.getInstance().isLoggedIn()) {
            activity.finish();
        } else {
            LoginSession.getInstance(QuickApp.getContext()).setActivity(activity);
        }
        if (TextUtils.equals(from, "extra_from_cm_cloud")) {
            OneTBEventReport.report((byte) 6, (byte) 16, (byte) 0, "");
            LoginSession.getInstance(QuickApp.getContext()).setSourcePage(3);
        } else {
            OneTBEventReport.report((byte) 1, (byte) 2, (byte) 0, "");
            LoginSession.getInstance(QuickApp.getContext()).setSourcePage(1);
        }
        setSharePending(true);
        // The source page set just above is read back from LoginSession, so it must be set before
        // this call.
        UserRegisterActivity.startForResult(activity, 0, LoginSession.getInstance(QuickApp.getContext()).getSourcePage());
    }

    public static void postShareEvent(final Activity activity, final ShareCallback sc) {
        // Does nothing unless a share is pending and the user is now logged in. Clearing the flag
        // before posting means repeated calls post the runnable only once.
        if (getSharePending() && CloudManager.getInstance().isLoggedIn()) {
            setSharePending(false);
            // Posting to the main looper makes ShareFinishedRunnable run on the UI thread, even
            // when this is called from another thread.
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new ShareFinishedRunnable(activity, sc));
        }
    }

    /**
     * Handles the caller as finishAndRegister does, but opens UserLoginActivity with source page 3
     * and a cleared user id. A non-empty source becomes the share token.
     */
    public static void openLoginFlow(Activity activity, String from) {
        OneTBEventReport.report((byte) 6, (byte) 17, (byte) 0, "");
        if (CloudManager.getInstance().isLoggedIn()) {
            activity.finish();
        } else {
            LoginSession.getInstance(QuickApp.getContext()).setActivity(activity);
        }
        Intent i = new Intent(activity, UserLoginActivity.class);
        LoginSession.getInstance(QuickApp.getContext()).setSourcePage(3);
        LoginSession.getInstance(QuickApp.getContext()).setUserId(null);
        if (!TextUtils.isEmpty(from)) {
            LoginSession.getInstance(QuickApp.getContext()).setShareToken(from);
        }
        activity.startActivity(i);
    }

    public static BaseTrimDialog createTurnOffDialog(Context context) {
        // No button listeners are set here; the caller attaches them and shows the dialog.
        BaseTrimDialog dialog = new BaseTrimDialog(context);
        dialog.setTitle(context.getString(R.string.cmcm_cloud_share_turn_off_cmcloud));
        dialog.setTopContent(context.getString(R.string.cmcm_cloud_share_turn_off_content));
        dialog.setLeftButtonText(context.getString(R.string.cmcm_cloud_share_cancel));
        dialog.setRightButtonText(context.getString(R.string.cmcm_cloud_share_turn_off));
        dialog.setBottomContentVisibility(View.GONE);
        return dialog;
    }

    public static void openStore(Context context, String packageName) {
        openMarketPage(context, packageName);
    }

    public static void openMarketPage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The first try names the store activity by explicit class.
        intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
        Uri uri = Uri.parse("market://details?id=" + packageName);
        intent.setData(uri);
        // On success, MarketDelayedRunnable runs 1200 ms later on a Handler bound to the calling
        // thread's Looper, so the caller must be on a Looper thread. On failure, a plain
        // ACTION_VIEW for the same market URI lets any handler open it.
        if (ActivityLauncher.startActivitySafely(context, intent)) {
            new Handler().postDelayed(new MarketDelayedRunnable(context), 1200);
        } else {
            Uri uri1 = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri1);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startActivitySafely(context, goToMarket);
        }
    }

    /**
     * Maps the user name stored in LoginSession to a report code. The four marker strings give 15
     * to 18; anything else, including null, gives 0.
     */
    public static byte getReportSource() {
        byte reportCode = 0;
        String namePath = LoginSession.getInstance(QuickApp.getContext()).getUserName();
        if (TextUtils.equals(namePath, "report_pagesourse_for_activity_guild_first_activity_guild")) {
            reportCode = 15;
        } else if (TextUtils.equals(namePath, "report_pagesourse_for_activity_guild_cmcloud")) {
            reportCode = 16;
        } else if (TextUtils.equals(namePath, "report_pagesourse_for_activity_guild_cmcloud_sigepage")) {
            reportCode = 17;
        } else if (TextUtils.equals(namePath, "report_pagesourse_for_activity_guild_sigepage_activity")) {
            reportCode = 18;
        }
        return reportCode;
    }

    /**
     * Sets the list height to fit every row without scrolling. With no adapter, the height is left
     * unchanged.
     */
    public static void fitListViewHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, list);
                // measure(0, 0) passes unspecified specs, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = list.getLayoutParams();
            // One divider goes between each pair of rows. For example, three 40 px rows with a 2
            // px divider give 3*40 + 2*2 = 124.
            params.height = totalHeight + list.getDividerHeight() * (adapter.getCount() - 1);
            list.setLayoutParams(params);
        }
    }

    /**
     * Sets the install flag and source page 9 first, whatever the login state. A logged-in user is
     * routed only while the cloud-gallery flag is set, and that flag is then cleared. A logged-out
     * user gets a new LoginController, whose result arrives through handleActivityResult.
     */
    private static void startCloudSetup(final Activity activity) {
        UiPreferences.getInstance().setQuickPicInstallFromCm10gFlag(true);
        LoginSession.getInstance(QuickApp.getContext()).setSourcePage(9);
        if (CloudManager.getInstance().isLoggedIn()) {
            if (UiPreferences.getInstance().isNeedOpenCloudGallery10g()) {
                final int cloudCount = CloudRecordQuery.getInstance().countItemsOfType(6);
                CloudInfoManager.getInstance().updateSpaceInfo();
                final long cloudSize = CloudInfoManager.getInstance().getFreeSpace();
                // The auto-backup guide opens only when all three conditions hold: at least
                // MIN_CLOUD_ITEM_COUNT items of type 6, free space above 0, and auto backup off.
                // Otherwise ActivityRouter decides.
                if (cloudCount >= UiConstants.MIN_CLOUD_ITEM_COUNT && cloudSize > 0
                        && !AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
                    PhotoTrimAutoBackupGuideActivity.launch(activity, 0);
                } else {
                    ActivityRouter.route(activity, 0);
                }
                UiPreferences.getInstance().setNeedOpenCloudGallery10g(false);
            }
        } else {
            cloudLoginFlow = new LoginController(activity, new CloudSetupLoginCallback(activity));
        }
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 8 with RESULT_OK is forwarded, and only after startCloudSetup has
        // created a controller. All other results are ignored.
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                if (cloudLoginFlow != null) {
                    cloudLoginFlow.handleIntent(data);
                }
            }
        }
    }
}
