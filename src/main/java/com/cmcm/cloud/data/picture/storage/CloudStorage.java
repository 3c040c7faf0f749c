/*
 * Picks, once when the class loads, the folder where cloud picture files live, and publishes it as
 * cloudDir. The static block finds a pictures folder on the first storage volume, moves an old
 * backup folder into the new name, and creates the folder if needed. Only if that creation fails
 * does it repeat the same steps under the folder findDcimDirectory returns. getStorageRoot
 * supplies the volume root to both lookups; isDirectoryWritable is a separate probe that writes
 * and then deletes a test file.
 */
package com.cmcm.cloud.data.picture.storage;

import android.os.Environment;

import com.cmcm.cloud.common.util.CloudCacheDirs;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.core.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CloudStorage {
	/**
	 * Assigned exactly once, by the static block. It ends in the folder name with no trailing
	 * separator, so CloudMediaItem adds one when it appends file names.
	 */
	public static final String cloudDir;
	public static final String[] imageExtensions = {"jpg","png","gif","bmp","jpeg","raw","wbmp"};
	static {
		String PictureFolder = findPicturesDirectory();
		String bestDir = PictureFolder + File.separator + "CM_Cloud";
		File cj = new File(bestDir);
		// The migration runs before the existence check, so a renamed old folder already counts as
		// present and no mkdirs is attempted.
		migrateBackupFolder(PictureFolder, cj);
		boolean succeed = true;
		// succeed stays true when the folder already exists; it only turns false when mkdirs
		// leaves no folder behind.
		if(!cj.exists()) {
			cj.mkdirs();
			succeed = cj.exists();
		}
		if(!succeed) {
			// findDcimDirectory may hand back this same pictures folder when it can create neither
			// of its own choices.
			String dcimFolder = findDcimDirectory(PictureFolder);
			bestDir = dcimFolder + File.separator + "CM_Cloud";
			File newCj = new File(bestDir);
			migrateBackupFolder(dcimFolder, newCj);
			// The fallback path becomes cloudDir whether or not this mkdirs succeeds.
			if(!newCj.exists()) {
				newCj.mkdirs();
			}
		}
		cloudDir = bestDir;
	}

	/**
	 * Moves the old backup folder inside picturesFolder to newFolder when it exists; if it is
	 * absent, nothing happens.
	 */
	private static void migrateBackupFolder(String picturesFolder, File newFolder) {
		String oldFolderPath = picturesFolder + File.separator + "CM_Backup";
		File oldFolder = new File(oldFolderPath);
		if(oldFolder.exists()) {
			oldFolder.renameTo(newFolder);
		}
	}

	/**
	 * Returns the first path that StorageUtils lists. When that list is null or empty, it falls
	 * back to the external root from CloudCacheDirs. Each call builds a new StorageUtils.
	 */
	public static String getStorageRoot() {
	    String storageRoot;
	    StorageUtils volumes = new StorageUtils();
	    List<String> volumePaths = volumes.getPaths();
	    if(volumePaths != null && !volumePaths.isEmpty()) {
	    	storageRoot = volumePaths.get(0);
	    } else {
	    	File root = CloudCacheDirs.getExternalRoot();
	    	storageRoot = root.getPath();
	    }
	    return storageRoot;
	}

	/**
	 * Tries the platform's Pictures name, then the lowercase spelling. It returns the uppercase
	 * spelling without checking it, so the result is never null even when no such folder exists.
	 */
	private static String findPicturesDirectory() {
		String picturesFolder;
		String storageRoot = getStorageRoot();
		picturesFolder = new File(storageRoot, Environment.DIRECTORY_PICTURES).getPath();
		File pictures = new File(picturesFolder);
		if(pictures.exists() && pictures.isDirectory()) return picturesFolder;
		// try other spellings of the folder name
		picturesFolder = new File(storageRoot, "pictures").getPath();
		pictures = new File(picturesFolder);
		if(pictures.exists() && pictures.isDirectory()) return picturesFolder;
		picturesFolder = new File(storageRoot, "PICTURES").getPath();
		return picturesFolder;
	}

	/**
	 * Prefers this app's folder under Android/data and creates it; failing that, it uses the
	 * public DCIM folder, also created. If neither can be made, fallbackDir comes back unchanged.
	 */
	private static String findDcimDirectory(String fallbackDir) {
		String dcimFolder = fallbackDir;
		String storageRoot = getStorageRoot();
		File androidDcim = new File(storageRoot, "Android/data/" + CloudCacheDirs.getPackageName());
		androidDcim.mkdirs();

		if(androidDcim.exists() && androidDcim.isDirectory()) {
			dcimFolder = androidDcim.getPath();
		} else {
			File publicDcim = new File(storageRoot, Environment.DIRECTORY_DCIM);
			publicDcim.mkdirs();
			if(publicDcim.exists() && publicDcim.isDirectory()) {
				dcimFolder = publicDcim.getPath();
			}
		}
		return dcimFolder;
	}

	/**
	 * 检测目录是否可写
	 * @param directory the directory which may be writen
	 * @return true if writeable
	 */
	public static boolean isDirectoryWritable(final String directory) {
		// canWrite starts true and turns false only if opening, writing or deleting the probe file
		// throws.
		boolean canWrite = true;
		String file = directory.concat("cmcloud_test_write");
		File testWriteFile = new File(file);
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(testWriteFile);
			outStream.write(1);
			try {
				// Only an exception from delete changes canWrite; its boolean result is not read.
				testWriteFile.delete();
			} catch (Exception e) {
				canWrite = false;
			}
		}catch (Exception e) {
			canWrite = false;
		}finally {
			// Runs whether the open or the write succeeded or threw.
			IoUtils.close(outStream);
		}
		return canWrite;
	}
}
