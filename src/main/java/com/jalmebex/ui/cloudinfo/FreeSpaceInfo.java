/*
 * Holds space figures in whole gigabytes, computed from the current space and the last main-page
 * space that CloudInfoManager reports. It also keeps warned and dismissed flags for the UI, a
 * lazily loaded icon and an auto-backup activity check. refresh must run before the figures are
 * read. clear zeroes them but leaves the availability and the flags unchanged.
 */
package com.jalmebex.ui.cloudinfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.cmbackup.status.TaskStateChecker;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class FreeSpaceInfo {

	private static FreeSpaceInfo instance;
	private long usedGb = 0;
	private long freeGb = 0;
	private long totalGb = 0;
	private long estimate = 0;
	private boolean available = false;
	private Bitmap icon = null;
	private boolean warned = false;
	private boolean dismissed = false;
	
	public static FreeSpaceInfo getInstance() {
		if (instance == null) {
			instance = new FreeSpaceInfo();
		}
		return instance;
	}
	
	private FreeSpaceInfo() {
	}
	
	public long getUsedGb() {
		return freeGb;
	}
	
	public long getFreeGb() {
		return totalGb;
	}
	
	public long getTotalGb() {
		return estimate;
	}
	
	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available){
		this.available = available;
	}
	public boolean isWarned() {
		return warned;
	}
	
	public void setWarned(boolean warned) {
		this.warned = warned;
	}
	
	public boolean isDismissed() {
		return dismissed;
	}
	
	public void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
	}
	
	/**
	 * Example: a current space of 80 GiB and a last main-page space of 5 GiB, both in bytes, give
	 * usedGb 75, totalGb 80, freeGb 5 and estimate 75 / 37.5 = 2. Each division by 1024 truncates,
	 * so a difference under 1 GiB gives 0 and marks the data unavailable.
	 */
	public void refresh() {
		if (!CloudInfoManager.shouldShowSpaceAnimation()) {
			this.available = false;
		} else {
			long backThresholdSpace = CloudInfoManager.getCurrentSpace();
			long backMainPageSpace = CloudInfoManager.getLastMainPageSpace();
			this.usedGb = (backThresholdSpace - backMainPageSpace) / 1024 / 1024 / 1024;
			if (usedGb > 0 && backThresholdSpace > 0) {
				this.totalGb = backThresholdSpace / 1024 / 1024 / 1024;
				this.freeGb = this.totalGb - this.usedGb;
				this.estimate = (long) (this.usedGb / 37.5f);
				this.available = true;
			} else {
				this.available = false;
			}
		}
	}
	
	public void resetFreeToTotal() {
		this.freeGb = this.totalGb;
	}
	
	public void clear() {
		this.usedGb = 0;
		this.freeGb = 0;
		this.totalGb = 0;
		this.estimate = 0;
	}
	
	public Bitmap getIcon() {
		// Decodes once and caches the bitmap; after an OutOfMemoryError the icon stays null and
		// the next call tries again.
		if (this.icon == null) {
			try {
				this.icon = BitmapFactory.decodeResource(QuickApp.getInstance().getResources(), R.drawable.main_gallery_entrance_get_free_space_icon);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} 
		}
		return this.icon;
	}
	
	public boolean isAutoBackupActive() {
		KLog.info(LogModule.alone, "isAutoBackupRunningOrPause");
		return TaskStateChecker.isActive(BackupFacade.getInstance(QuickApp.getInstance()).getAutoBackupTaskSummaryInfo());
	}
	
	public static int dpToPx(int value) {
		// Rounds half away from zero: at density 2.75, 3 dp gives 8.25 + 0.5 = 8.75, truncated to
		// 8, and -3 gives -8.
		return (int) (value * QuickApp.getInstance().getResources().getDisplayMetrics().density + (value >= 0 ? 0.5f : -0.5f));
	}
}
