/*
 * Handles the buttons of the rate prompt dialog. A null view, "not now" or close hides the prompt.
 * Rating opens the store listing and hides the prompt only when a dialog was supplied.
 */
package com.jalmebex.PicFolder;

import android.view.View;

import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.ui.dialog.RewardLoginDialog;
import com.jalmebex.ui.prefs.RatePrefs;

class RateDialogClickListener implements View.OnClickListener {
    final GalleryActivity activity;
    final RewardLoginDialog dialog;
    RateDialogClickListener( GalleryActivity activity, RewardLoginDialog dialog ) {
        this.activity = activity;
        this.dialog = dialog;
    }
	@Override
	public void onClick( View view ) {
 		if (view == null) {
 			hideRatePrompt();
        } else {
        	switch (view.getId()) {
        	case R.id.btn_rate_star:
    			ShareManager.openStore(activity, "com.jalmebex.PicFolder");
    			// With a null dialog, the store still opens, but the prompt is not hidden and
    			// stays enabled.
    			if (dialog != null) {
					dialog.dismiss();
					hideRatePrompt();
    			}
    			break;
        	case R.id.btn_not_now:
        	case R.id.close_btn:
            	hideRatePrompt();
        		break;
        	default:
        		break;
        	}
        }
    }
    // 隐藏rate app view, 1.不再显示，2.以后再说，3.rate后不再显示
    private void hideRatePrompt() {
    	// Persists the hidden state first. The pending dialog then shows only while the activity
    	// is in the foreground; otherwise nothing is shown now.
    	RatePrefs.getInstance().setShowRatePrompt(false);
    	if (activity.isForeground()) {
        	activity.showPendingDialog();
    	}
	}
}
