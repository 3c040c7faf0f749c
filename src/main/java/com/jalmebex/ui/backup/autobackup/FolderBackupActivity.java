/*
 * Screen that lists photo folders as they arrive through Handler messages and pre-marks those
 * already on the engine's backup list. It keeps a running selected count on the confirm button.
 * Each arriving folder's lowercased path is hashed to skip repeats. The same path with "/"
 * appended is hashed to test membership in the backup list. The folder scanner is paused while the
 * screen is set up and resumed only in onDestroy. Report calls tag the page events with a source
 * derived from the launch extra.
 */
package com.jalmebex.ui.backup.autobackup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.ui.activity.ThemeUtils;
import com.jalmebex.ui.view.ImageGridView;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.quickpic.report.CmcloudReport;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FolderBackupActivity extends ThemeUtils implements Handler.Callback {
  /**
   * Intent extra read in setupViews: value 2 selects STATUS_7 and 1 selects STATUS_6, while any
   * other value leaves sourceType at its default 0.
   */
  private static final String EXTRA_PAGE_FROM = "page_from";

	AutoBackupModel folderData;
	int selectedCount = 0;

	private BackupFolderAdapter folderLoader;

	private Button confirmButton;
	/**
	 * Hashes of the lowercased backup-list paths; a folder counts as selected when the hash of its
	 * lowercased path plus "/" is in this set.
	 */
	private Set folderHashes;

	private Set selectedPathHashes;

	/**
	 * Hashes of lowercased paths already handled by message 12, so a folder reported twice, even
	 * in different letter case, is processed once.
	 */
	private Set loadedPathHashes;

	private BackupScanPauser folderScanner;

	private Handler handler;

	private byte sourceType;



	ImageGridView gridView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photostrim_tag_folder_backup_activity);

		setTitleBarEnabled(true);
		setBackEnabled(true);

        if (UiPreferences.getInstance().isResultChooseFolderCardShow()) {
            UiPreferences.getInstance().setResultChooseFolderCardShow(false);
        }

		setupViews();
		bindListeners();

		// Runs after setupViews so the report carries the sourceType derived from the launch
		// extra.
		CmcloudReport.report(CmcloudReport.PAGE_14, CmcloudReport.ACTION_0, sourceType);
	}

	private void setupViews() {
		int pageFrom = getIntent().getIntExtra(EXTRA_PAGE_FROM, 0);
		if (pageFrom == 2) {
			sourceType = CmcloudReport.STATUS_7;
		} else if (pageFrom == 1) {
			sourceType = CmcloudReport.STATUS_6;
		}

		gridView = (ImageGridView) findViewById(R.id.gridview);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		// Needs confirmButton assigned just above; the label starts at 0 selected.
		updateConfirmText(selectedCount);

		List list = EngineOperator.getBackupList();
		folderHashes = new HashSet();
		for (Object o : list) {
			folderHashes.add(((String) o).toLowerCase().hashCode());
		}
		selectedPathHashes = new HashSet();
		loadedPathHashes = new HashSet();

		// Scanner messages reach handleMessage through this Handler; the scan is paused here and
		// resumed only in onDestroy.
		handler = new Handler(this);
		folderScanner = new BackupScanPauser(handler);
		folderScanner.pauseScan();

		gridView.setTextMode(3);
		gridView.applyCompactLayout();

		folderData = new AutoBackupModel();
		folderLoader = new BackupFolderAdapter(this, folderData);

		gridView.setAdapter(folderLoader, QuickApp.gridMetrics.itemSize, QuickApp.gridMetrics.itemSize);

		startScanning();
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(new ConfirmFolderClickListener(this));
	}

	/**
	 * Reports ACTION_13 when the given paths match the whole backup list and ACTION_14 otherwise,
	 * tagged with sourceType.
	 */
	void reportSelection(List backupFolderPaths) {
		boolean allFolder = allFoldersSelected(backupFolderPaths);
		if (allFolder) {
			CmcloudReport.report(CmcloudReport.PAGE_14, CmcloudReport.ACTION_13, sourceType);
		} else {
		    CmcloudReport.report(CmcloudReport.PAGE_14, CmcloudReport.ACTION_14, sourceType);
		}
	}

	private boolean allFoldersSelected(List backupFolderPaths) {
		// "All selected" needs equal sizes and every given path's hash present in folderHashes,
		// taken in the form folderHashes holds: lowercased, with a trailing "/".
		if (backupFolderPaths.size() == folderHashes.size()) {
            for (Object o : backupFolderPaths) {
                if (!folderHashes.contains((((String) o).toLowerCase() + "/").hashCode())) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
	}

	/**
	 * Only attaches the item listener to the adapter; items enter the list solely through message
	 * 12 in handleMessage.
	 */
	private void startScanning() {
		folderLoader.setListener(new FolderItemListener(this));
	}

	void updateConfirmText(int folderCount) {
		confirmButton.setText(getResources().getString(R.string.photostrim_tag_setting_activity_choose_folders_confirm, folderCount));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		folderScanner.resumeScan();
	}

	@Override
	public void onBackPressed() {
		// Result code 100 goes back to the caller that used startActivityForResult; the report is
		// sent after finish is requested.
		setResult(100);
		finish();
		CmcloudReport.report(CmcloudReport.PAGE_14, CmcloudReport.ACTION_12, sourceType);
	}

	/** message handler */
	@Override
	public boolean handleMessage(final Message msg) {
		// Returning false at the end lets Handler still run its own handleMessage after this
		// callback.
		switch (msg.what) {
		// 10 pauses the adapter; 11 and 14 unpause it and request a new layout.
		case 10:
			folderLoader.setPaused(true);
			break;
		case 11:
		case 14:
			folderLoader.setPaused(false);
			gridView.requestLayout();

			break;
		case 12: {
			FolderFile file = ((FolderFile) msg.obj);
			String path = file.getPath();
			String key = path.toLowerCase();
			if (!loadedPathHashes.contains(key.hashCode())) {
				loadedPathHashes.add(key.hashCode());
				// Insert position comes from the scanner; a negative index leaves the item out of
				// the list, but its selection state and the count below are still recorded.
				int index = folderScanner.indexOfFolder(folderData.items, file);
				if (index >= 0) {
					folderData.items.add(index, file);
				}
				// Example: path "/DCIM/Camera" is looked up as the hash of "/dcim/camera/"; on a
				// match the count rises and the original-case path is stored as selected.
				if (folderHashes.contains((key + "/").hashCode())) {
					selectedCount++;
					folderData.selectedPaths.put(path, true);
					selectedPathHashes.add(path.hashCode());
				} else {
					folderData.selectedPaths.put(path, false);
				}
				// Once the list holds one more item than the grid can show, the adapter is
				// unpaused.
				if (folderData.items.size() >= (gridView.getVisibleCount() + 1)) {
					folderLoader.setPaused(false);
				}
				updateConfirmText(selectedCount);
				gridView.requestLayout();
				gridView.updateVisibleRange();
			}
		}
		break;
		}

		return false;
	}

	/**
	 * Starts the screen for a result; launchSource becomes the page_from extra, where only 1 and 2
	 * change the report source.
	 */
	public static void launch(Activity context, int launchSource, int requestCode) {
		Intent intent = new Intent(context, FolderBackupActivity.class);
		intent.putExtra(EXTRA_PAGE_FROM, launchSource);
		context.startActivityForResult(intent, requestCode);
	}
}
