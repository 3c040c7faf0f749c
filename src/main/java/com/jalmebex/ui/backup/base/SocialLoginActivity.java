/*
 * Base for login screens: it stays registered for "ui" events while paused and listens for
 * system-dialog close broadcasts only while resumed. It turns a successful result of request 8
 * into a call to the onLoginResult hook with the "target" and "extra_key_token" extras. Other
 * results are forwarded to this activity's own caller and the activity finishes.
 */
package com.jalmebex.ui.backup.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalmebex.ui.backup.login.LoginHelper;

public class SocialLoginActivity extends BaseActivity {
	private CloseReceiver closeReceiver;
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate has registered, so the registration is kept through pauses
		// and dropped only in onDestroy.
		setAutoRegister(false);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerCloseReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterCloseReceiver();
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 8 with RESULT_OK is handled and RESULT_CANCELED is ignored; any other request or
		// result code is passed to the caller and the activity finishes.
		if (requestCode == 8) {
			if (resultCode == Activity.RESULT_OK) {
	    		handleResultIntent(data);
	    		return;
	    	}
	    	if (resultCode == Activity.RESULT_CANCELED) {
	    		return;
	    	}
		}

		setResult(resultCode, data);
		finish();
	}
	
	public void registerCloseReceiver () {
	 closeReceiver = new CloseReceiver(this);
	 IntentFilter intentFilter  = new IntentFilter();
     intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);  
     registerReceiver(closeReceiver, intentFilter);
	}
	
	public void unregisterCloseReceiver() {
		// Null check makes a second call, or a call before registering, do nothing.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}

    public void onLoginStart() {
	}

    public void onLoginDone() {
    }

	protected void handleResultIntent(Intent data) {
		if (data != null) {
			onLoginResult(data.getStringExtra("target"), data.getStringExtra("extra_key_token"));
		}
	}

	protected void onLoginResult(String target, String token) {
	}

	/**
	 * Targets other than "google" and "facebook" start nothing; the "google" branch passes null as
	 * the second argument.
	 */
	public void startLogin(String target, String extraKeyToken) {
		if (TextUtils.equals(target, "google")) {
			LoginHelper.pushWithCredentials(this, null, extraKeyToken);
		} else if (TextUtils.equals(target, "facebook")) {
			LoginHelper.pushWithEmail(this, extraKeyToken);
		}
	}
}
