/*
 * Builds the cloud-space options menu and its dialogs, and answers from default shared preferences
 * whether the cloud space is password-locked or hidden. showMenu adds a hide item (id 1) plus a
 * set-password (id 2) or cancel-password (id 3) item. CloudMenuClickListener handles taps and
 * forwards ids to the MenuActionListener given to setCallback. The hide path goes through
 * showHideConfirmDialog, whose positive button forwards id 1. Listeners read the callback field at
 * click time, so with none set the action is dropped.
 */
package com.jalmebex.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.jalmebex.PicFolder.R;
import com.jalmebex.e.menu.MenuBuilder;
import com.jalmebex.ui.activity.MainPreference;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.cloudinfo.DialogHelper;
import com.jalmebex.ui.dialog.ConfirmCallback;
import com.jalmebex.ui.dialog.DialogUtils;
import com.cmcm.quickpic.report.CloudActionReport;

public class CloudSpaceMenu {

    Context context;
    /**
     * Package-visible so the click listeners in this package can reach it; null means menu actions
     * are not forwarded.
     */
    MenuActionListener callback;

    public CloudSpaceMenu(Context context) {
        this.context = context;
    }

    public void showMenu() {
        MenuBuilder menu = new MenuBuilder(context);
        CloudMenuClickListener l = new CloudMenuClickListener(this);
        MenuItem hideCloudSpace = menu.add(Menu.NONE, 1, 0, context.getString(R.string.hide_cloud_space));
        hideCloudSpace.setOnMenuItemClickListener(l);

        MenuItem encryptCloudSpace = null;
        // Only one password item is shown: cancel (id 3) when locked, set (id 2) otherwise; the id
        // is what CloudMenuClickListener switches on.
        if (isCloudSpaceLocked(context)) {
            encryptCloudSpace = menu.add(Menu.NONE, 3, 0, context.getString(R.string.cancel_cloud_space_pwd));
            encryptCloudSpace.setOnMenuItemClickListener(l);
        } else {
            encryptCloudSpace = menu.add(Menu.NONE, 2, 0, context.getString(R.string.set_cloud_space_pwd));
            encryptCloudSpace.setOnMenuItemClickListener(l);
        }

        // Shows the menu as a dialog with an empty title, then reports that the menu was
        // displayed.
        menu.showDialog("");
        CloudActionReport.report((byte) 1, (byte) 2, (byte) 0, (byte) 0);
    }

    public static boolean isProtectEnabled(Context context) {
        // A missing preference counts as protection off.
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("protect_cloud_space", false);
        return enabled;
    }

    public static boolean hasPassword(Context context) {
        // Any non-empty stored password counts as set; a missing key reads as an empty string and
        // gives false.
        String password = PreferenceManager.getDefaultSharedPreferences(context).getString("password", "");
        return password.length() != 0;
    }

    public static boolean isCloudSpaceLocked(Context context) {
        // Locked needs both a stored password and the protect flag; a password with protection off
        // is not locked.
        return hasPassword(context) && isProtectEnabled(context);
    }

    public static boolean isCloudSpaceHidden(Context context) {
        // Hidden requires a locked cloud space and cloud enabled according to CloudInfoManager; if
        // either is false the result is false.
        if (isCloudSpaceLocked(context)) {
            if(CloudInfoManager.getInstance().isCloudEnabled()) {
                return true;
            }
        }
        return false;
    }

    public void openPasswordSettings() {
        // Uses request code 103, the same code requestHideCloudSpace uses when a password already
        // exists.
        MainPreference.startForResult(context, 103);
    }

    public void requestHideCloudSpace() {
        // With a stored password, this goes straight to preferences with code 103. Otherwise
        // DialogHelper first asks whether to set one, and PasswordSetCallback opens preferences
        // with code 104 only on confirmation.
        if (hasPassword(context)) {
            MainPreference.startForResult(context, 103);
            return;
        }

        // has no password
        ConfirmCallback passwordSet = new PasswordSetCallback(this);
        DialogHelper.showDialog(context, passwordSet);
    }

    public void showHideConfirmDialog() {
        // The positive button dismisses through HideConfirmListener and forwards action 1; the
        // negative button only closes the dialog.
        AlertDialog dialog = DialogUtils.createDialog(context, R.string.dialog_title_hide_cloud_space, (Object)getString(R.string.dialog_content_hide_cloud_space));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_hide), new HideConfirmListener(this, dialog));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new CancelClickListener(this));

        DialogUtils.showDialog(dialog);
    }

    public void showAlreadyHiddenDialog() {
        DialogUtils.showMessage(context, android.R.string.dialog_alert_title, getString(R.string.dialog_already_hide_cloud_space));
    }



    private String getString(int resId) {
        return context.getString(resId);
    }

    public void setCallback(MenuActionListener callback) {
        this.callback = callback;
    }
}
