/*
 * Builds and shows the popup menu of the photo trim timeline. showMenu records the position and
 * mode, fills a reused item list and attaches a PhotoTrimMenuListener. That listener reads
 * position, menu, context and handler back from this object and calls the package methods here to
 * dismiss, show the rating dialog, request deletion or report events. Modes other than 2, 3 and 4
 * get settings, feedback and optional user info and rating entries; modes 2, 3 and 4 get a single
 * select or deselect entry. Requests reach the activity as messages on its handler.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import com.cmcm.cloud.config.CloudConfig;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.ActivityMessageHandler;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.backup.helper.FadeAnimation;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.widget.menu.MenuItem2;
import com.jalmebex.ui.backup.widget.menu.ItemClickListener;
import com.jalmebex.ui.backup.widget.menu.MenuPopup;
import com.jalmebex.ui.backup.widget.menu.TextMenuItem;
import com.jalmebex.ui.backup.widget.menu.UserInfoMenuItem;
import com.jalmebex.ui.popup.FiveStarDialog;
import com.cmcm.cloud.config.UiPreferences;

import java.util.ArrayList;
import java.util.List;

public class PhotoTrimMenu {

    Context context;

    /**
     * The activity's message handler: startDelete sends what 3 on it, and the listener sends 2 and
     * 5.
     */
    ActivityMessageHandler handler;

    /**
     * Mode of the last showMenu call; buildMenuItems reads it to choose between the normal menu
     * and the selection menu.
     */
    private int mode;

    MenuPopup menu;

    private ItemClickListener menuListener;

    /**
     * Created on the first build and cleared on each later one, so getItem always sees the entries
     * of the last shown menu.
     */
    private ArrayList menuItems;

    /**
     * Position passed to the last showMenu call; the listener narrows its counts to the secondary
     * picture list when it is 2.
     */
    int position;

    private final int viewModeNormal = 0;

    private final int viewModeEdit = 1;

    private final int viewModeRestore = 2;

    public PhotoTrimMenu(Context context1, ActivityMessageHandler activitymessagehandler) {
        context = context1;
        handler = activitymessagehandler;
    }

    /**
     * The mode must be stored before buildMenuItems runs, because the item set depends on it. The
     * popup is created once and reused for every later call.
     */
    public void showMenu(final View target, final int pos, final int mode) {
        if (menu == null)
            menu = new MenuPopup(context);
        position = pos;
        this.mode = mode;
        menu.setItems(buildMenuItems(pos));
        menu.setListener(getMenuListener());
        menu.show(target);
    }

    /**
     * Returns the entry at index i of the last built menu. It returns null when no menu has been
     * built or i is past the end. A negative i throws inside the try, and the catch also leaves
     * null.
     */
    public MenuItem2 getItem(int i) {
        MenuItem2 menuItem = null;
        if (menuItems == null)
            return menuItem;
        if (menuItems.size() <= i)
            return menuItem;

        try {
            menuItem = (MenuItem2) menuItems.get(i);
        } catch (Exception e) {

        }

        return menuItem;

    }

    private List buildMenuItems(int i) {
        if (menuItems == null)
            menuItems = new ArrayList();
        else
            menuItems.clear();
        UserInfoMenuItem userinfomenuitem = new UserInfoMenuItem(context);
        // Modes 2, 3 and 4 fall to the else branch, which holds only the selection entry.
        if (mode != 4 && mode != 2 && mode != 3) {
            // The user info entry, id 0, appears only at positions 0 and 1.
            if (i == 0 || i == 1) {
                userinfomenuitem.id = 0;
                menuItems.add(userinfomenuitem);
            }
            TextMenuItem textMenuItem = new TextMenuItem(context, context.getString(R.string.photostrim_tag_menu_settings));
            textMenuItem.id = 4;
            // The badge on the settings entry becomes visible when the preference is set; 0 is
            // View.VISIBLE.
            if (UiPreferences.getInstance().isHideCloudSpaceAndSetPwdTips())
                textMenuItem.setBadgeVisibility(0);
            menuItems.add(textMenuItem);
            MenuItem2 feedbackItem = (MenuItem2) new TextMenuItem(context, context.getString(R.string.activity_title_tips_and_feedback));
            feedbackItem.id = 5;
            menuItems.add(feedbackItem);
            // The rating entry, id 6, is added only when the comment-me config is enabled.
            if (CloudConfig.getInstance().getCommentMe().isEnabled()) {
                MenuItem2 rateItem = (MenuItem2) new TextMenuItem(context, context.getString(R.string.rate_us_five_star));
                rateItem.id = 6;
                menuItems.add(rateItem);
            }
            return menuItems;
        } else {
            MenuItem2 selectItem;
            // The label follows the current selection: when everything is selected the entry
            // offers deselect all. Both labels use id 7, which the listener handles as one case.
            if (PhotoCloudTimeLineActivity.isAllSelected())
                selectItem = (MenuItem2) new TextMenuItem(context, context.getString(R.string.deselect_all));
            else
                selectItem = (MenuItem2) new TextMenuItem(context, context.getString(android.R.string.selectAll));
            selectItem.id = 7;
            menuItems.add(selectItem);
            return menuItems;
        }
    }

    /**
     * Created on first use and shared across all later shows of the menu.
     */
    private ItemClickListener getMenuListener() {
        if (menuListener == null)
            menuListener = new PhotoTrimMenuListener(this);
        return menuListener;
    }

    /**
     * Dismisses the popup, then shows the rating dialog centred on the window's decor view; the
     * cast needs the context to be an Activity.
     */
    final void showFeedbackDialog() {
        if (menu != null)
            menu.dismiss();
        new FiveStarDialog(context, 3).showAtCenter(
                ((Activity) context).getWindow().getDecorView());
    }

    final void startDelete() {
        // Deletion is refused with the scanning toast while the timeline is loading or the fade
        // animation runs.
        if (PhotoCloudTimeLineActivity.loading || FadeAnimation.getInstance().isRunning()) {
            ToastUtil.show(context,
                    context.getString(R.string.photostrim_tag_page_cloud_scanning_toast));
            return;
        }
        // The request is queued as message 3 instead of being handled here, so the activity's
        // handler performs the deletion.
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * Events are forwarded only when the context is the timeline activity; otherwise they are
     * dropped.
     */
    void reportEvent(byte byte0) {
        if (context instanceof PhotoCloudTimeLineActivity)
            ((PhotoCloudTimeLineActivity) context).reportAction(byte0);
    }
}
