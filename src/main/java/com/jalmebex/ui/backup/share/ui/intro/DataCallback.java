/*
 * Receives the CleanerLoader scan result for CloudIntroPage and looks only at its first entry,
 * cast to SdkAccountInfo. That account is stored and updateGuide is called only if the page is
 * live and the account has a non-empty name and token. Otherwise the page is left unchanged.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import android.text.TextUtils;

import com.jalmebex.d.cleaner.CleanerCallback;
import com.sdk.account.api.model.entity.SdkAccountInfo;

import java.util.List;

class DataCallback implements CleanerCallback {

	final CloudIntroPage page;

	DataCallback(CloudIntroPage page) {
		this.page = page;
	}

	@Override
	public void onScanned(List modelList) {
		if (!this.page.paused && this.page.activity != null
				&& !this.page.activity.isFinishing() && modelList != null
				&& modelList.size() > 0) {
			SdkAccountInfo userInfo = (SdkAccountInfo) modelList.get(0);
			if ((userInfo != null && !TextUtils
					.isEmpty(userInfo.getAccountName()))
					&& !TextUtils.isEmpty(userInfo
							.getToken())) {
				this.page.userInfo = userInfo;
				this.page.updateGuide();
			}
		}
	}
}
