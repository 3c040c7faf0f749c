/*
 * Worker that queries one fixed package through AccountQuery and reports the outcome to the
 * loader's callback from this thread.
 */
package com.jalmebex.d.cleaner;

import android.content.Context;

import com.sdk.account.api.model.entity.SdkAccountInfo;
import com.account.sdk.api.client.model.AccountQuery;

import java.util.ArrayList;
import java.util.List;

class CleanerThread extends Thread {

	final CleanerLoader owner;
	final Context context;

	CleanerThread(CleanerLoader owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		SdkAccountInfo packageInfo = AccountQuery.query(context, "com.cleanmaster.mguard");
		if (owner.callback != null) {
			List results = new ArrayList();
			// An empty list means the lookup returned null; otherwise the list holds one entry.
			if (packageInfo != null) {
				results.add(packageInfo);
			}
			owner.callback.onScanned(results);
		}
		// Clearing both fields lets the next startScan call begin a new scan.
		owner.callback = null;
		owner.worker = null;
	}
}
