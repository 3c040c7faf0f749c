/*
 * Offers file-system helpers: recursive delete, recursive copy of a directory tree, single-file
 * copy, and removal of a storage root prefix from a path. Directory copy walks the source and
 * hands each file to copyFile, recursing into subdirectories. Deletion likewise recurses and
 * removes a directory only after emptying it.
 */
package com.jalmebex.ui.cloudinfo;

import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * Returns false without deleting anything when the argument is a plain file or does not exist.
	 * Stops at the first child that fails, leaving the rest, and deletes the directory itself only
	 * after all children are gone.
	 */
	public static boolean deleteRecursively(File file) {
		if (!file.exists() || !file.isDirectory()) {
			return false;
		}
		File[] listFiles = file.listFiles();
		boolean success = true;
		for (int i = 0; i < listFiles.length; i++) {
			File f = listFiles[i];
			if (f.isFile()) {
				success = deleteFile(f);
				if (!success) {
					break;
				}
			} else {
				success = deleteRecursively(f);
				if (!success) {
					break;
				}
			}
		}
		if (success && file.delete()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean deleteFile(File file) {
		if (file.exists() && file.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 批量复制文件夹。
	 * 
	 * @param sourcePath
	 *            源文件路径
	 * @param savePath
	 *            目标路径
	 */
	public static boolean copyDirectory(String sourcePath, String savePath) {
		// The result is that of the last entry handled, and stays false for an empty or unlistable
		// source.
		boolean success = false;
		
		//创建目标文件夹
		if (!TextUtils.isEmpty(savePath)) {
			File file = new File(savePath);
			if (!file.exists()) {
				// mkdir creates only the last path level, so the parent of savePath must already
				// exist.
				file.mkdir();
			}
		}
		
		if (!TextUtils.isEmpty(sourcePath)) {
			// 获取源文件夹当前下的文件或目录
			File file = new File(sourcePath);
			File[] files;
			
			if (null != file) {
				files = file.listFiles();
			} else {
				return success;
			}
			
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isFile()) {
					// 复制文件名
					File sourceFile = files[i];
					File targetFile = new File(new File(savePath)
							.getAbsolutePath()
							+ File.separator
							+ files[i].getName());
					// 复制文件
					success = copyFile(sourceFile.getPath(),
							targetFile.getPath());
				} else if (files[i].isDirectory()) {
					// 递归复制文件夹
					String dirpath = sourcePath + "/" + files[i].getName();
					String dirtar = savePath + "/" + files[i].getName();
					success = copyDirectory(dirpath, dirtar);
				}
			}
		}
		
		return success;
	}

	/**
	 * 复制单个文件。
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 * @return boolean
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		FileInputStream inStream = null;
		FileOutputStream fs = null;
		
		try {
			inStream = new FileInputStream(oldPath);
			fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[4096];
			int count = 0;
			// Copies in 4096-byte chunks until read reports end of stream; an existing target file
			// is truncated and overwritten.
			while ((count = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			if (e != null) {
				e.printStackTrace();
			}
			return false;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Removes the first storage root, in the order getRootPaths gives, that appears anywhere in
	 * the path. With a root of /mnt/sdcard, /mnt/sdcard/DCIM becomes /DCIM, and /mnt/sdcard
	 * becomes an empty string and then the separator.
	 */
	public static String stripStoragePrefix(String path) {
		String[] storages = QuickApp.storages.getRootPaths();
		if (!TextUtils.isEmpty(path) && storages != null && storages.length > 0) {
			for (String prefix : storages) {
				if (path.indexOf(prefix) >= 0) {
					path = path.replaceFirst(prefix, "");
					break;
				}
			}
		}
		
		if (path.length() == 0) {
			path += File.separatorChar;
		}
		
		return path;
	}
}
