/*
 * Hosts the intro page shown to users who are not logged in and forwards lifecycle events to it.
 * onCreate reads the source extra and picks one of two page presenters. onResume closes the screen
 * once a login exists.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.appsupport.PullFromCmChecker;
import com.jalmebex.ui.backup.share.ui.intro.BaseIntroPage;
import com.jalmebex.ui.backup.share.ui.intro.CloudIntroPage;
import com.jalmebex.ui.backup.share.ui.intro.InviteIntroPage;
import com.cmcm.cloud.manager.CloudManager;

public class ShareIntroActivity extends Activity {

	private String fromSource;
	private BaseIntroPage presenter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is printed and dropped, which can leave presenter null; the
		// other callbacks check for that.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			readIntent();
			initPresenter();
			presenter.onCreate(savedInstanceState);
			ShareInviteActivity.showShareMenu(QuickApp.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    protected void onResume() {
        // nothing to show once the user is logged in
        if (CloudManager.getInstance().isLoggedIn()) {
            finish();
        }
        super.onResume();
    }

	private void initPresenter() {
		// Users pulled in through PullFromCmChecker see the cloud intro page, and all other users
		// see the invite page.
		if (PullFromCmChecker.isPulledFromCm()) {
			presenter = new CloudIntroPage(this, fromSource);
		} else {
			presenter = new InviteIntroPage(this, fromSource);
		}
	}

	protected void readIntent() {
		// The source may be null when the extra is absent, and it is passed to the page unchanged.
		fromSource = getIntent().getStringExtra("extra_key_from");

	}

	@Override
	public void onBackPressed() {
		// Back presses go to the page; nothing closes unless the page calls finishBack.
		if (presenter != null) {
			presenter.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (presenter != null) {
			// The page's onPause runs only when the activity is destroyed, not on each pause.
			presenter.onPause();
		}
	}

	/**
	 * Runs the default back behaviour, skipping the override above.
	 */
	public void finishBack() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (presenter != null) {
			presenter.onActivityResult(requestCode, resultCode, data);
		}
	}
}
