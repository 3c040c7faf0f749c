/*
 * Menu row showing the signed-in cloud account: its avatar, its account name, and used over total
 * storage as text and as a progress bar. The constructor inflates the views and then calls
 * refresh, which can be called again to reread the account data. When no account manager is
 * available, refresh leaves every view as it was.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.FileSizeFormat;
import com.jalmebex.ui.backup.helper.ThemeColors;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.util.ThumbnailUtils;

public class UserInfoMenuItem extends MenuItem2 {
    private Context context;
    private View rootView;

    private ImageView avatarView;

    private TextView accountText;

    private TextView spaceText;

    private ProgressBar spaceProgress;

    public UserInfoMenuItem(Context context) {
        this.context = context;
        initViews();
        refresh();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_user_info_menu_item, null);

        avatarView = (ImageView) rootView.findViewById(R.id.iv_user_icon);
        accountText = (TextView) rootView.findViewById(R.id.tv_user_account);

        int textThemeColor = ThemeColors.getTextColor();
        accountText.setTextColor(textThemeColor);

        spaceText = (TextView) rootView.findViewById(R.id.tv_user_space_size);
        spaceText.setTextColor(ThemeColors.getTextColor());

        spaceProgress = (ProgressBar) rootView.findViewById(R.id.pb_space_size);

    }

    public void refresh() {
        CloudManager.getInstance();
        AccountPrefs accountManager = CloudManager.getAccountManager();

        if (accountManager != null) {
            Bitmap bitmap = loadAvatar(accountManager.getUserFace());
            // A null bitmap means no avatar was loaded, so the default icon is set as the
            // background instead.
            if (bitmap == null) {
                avatarView.setBackgroundResource(R.drawable.photostrim_tag_account_default_icon);
            } else {
                avatarView.setImageBitmap(bitmap);
            }
            String accountName = CloudManager.getAccountName();
            accountText.setText(accountName);

            long totalSize = accountManager.getSpaceQuota();
            long leftSize = accountManager.getSpaceLeftSize();

            // Used space is quota minus remaining space; a 15 GB quota with 12 GB left gives 3 GB,
            // shown as used/total.
            long usedSize = totalSize - leftSize;
            String usedSizeStr = FileSizeFormat.formatSize(usedSize);
            String totalSizeStr = FileSizeFormat.formatSize(totalSize);
            spaceText.setText(usedSizeStr + "/" + totalSizeStr);

            // The cast truncates toward zero: 3 of 15 GB gives 20, while 0.1 of 100 GB gives 0,
            // which the next check raises to 1.
            int progress = (int) (((double) usedSize / (double) totalSize) * 100);
            // show at least 1% once any space is used
            if (usedSize > 0 && progress < 1) {
                progress = 1;
            }
            spaceProgress.setProgress(progress);
        }
    }

    @Override
    public View getItemView() {
        return rootView;
    }

    public Bitmap loadAvatar(String userFacePath) {
        Bitmap bitmap = null;
        // A null or empty path skips loading entirely and returns null.
        if (userFacePath != null && userFacePath.length() != 0) {
            KLog.debug(LogModule.backup, "1111---->UserInfoMenuItem userFacePath = " + userFacePath);
            bitmap = ThumbnailUtils.loadThumbnail(userFacePath, 80);
        }
        return bitmap;
    }
}
