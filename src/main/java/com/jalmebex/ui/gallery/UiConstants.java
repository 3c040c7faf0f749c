package com.jalmebex.ui.gallery;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;

import java.util.Date;

/**
 * The folders page, the first page of the gallery, and the gallery's shared constants.
 */
public class UiConstants extends BaseFragment {

    /** Recent photos are not shown while this is set. */
    public static boolean recentDisabled;
    /** The backup tip needs at least this many local photos. */
    public static int backupTipThreshold = 50;
    public static final int MIN_CLOUD_ITEM_COUNT = 1;
    public static final int MAX_PICK_COUNT = 500;

    private TextView autoBackupText;
    private TextView backupText;

    /**
     * A time in seconds since the epoch as the locale's date, e.g. 1500000000 gives 14/07/2017.
     */
    public static String formatTime(int secs) {
        return DateFormat.getDateFormat(QuickApp.getAppContext()).format(new Date(secs * 1000L));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.folders_page);
        autoBackupText = (TextView) findView(R.id.auto_backup_state);
        backupText = (TextView) findView(R.id.backup_state);
        setTitle(getString(R.string.main_title_name));
    }

    /**
     * 4 running, 6 paused; any other value hides the line.
     */
    public void updateAutoBackupState(int state) {
        showState(autoBackupText, state == 4 ? R.string.auto_backup_running
                : state == 6 ? R.string.auto_backup_paused : 0);
    }

    /**
     * 7 running; any other value hides the line.
     */
    public void updateBackupState(int state) {
        showState(backupText, state == 7 ? R.string.backup_running : 0);
    }

    private void showState(TextView text, int resId) {
        if (resId == 0) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(resId);
            text.setVisibility(View.VISIBLE);
        }
    }
}
