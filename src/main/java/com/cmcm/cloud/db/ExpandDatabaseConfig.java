/*
 * Configures a separate, version 1 database for the expanded picture table, stored on external
 * storage when possible. The constructor works out the file path once and keeps it in a static
 * field, which getDbName returns. getInstance builds the single instance under a class lock.
 */
package com.cmcm.cloud.db;

import android.os.Build;
import android.text.TextUtils;

import com.cmcm.cloud.constant.CloudConstants;
import com.cmcm.cloud.dao.sqlite.DbConfig;
import com.cmcm.cloud.core.util.StorageUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.dao.ExpandPictureDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExpandDatabaseConfig implements DbConfig
{

	private static String dbPath;

	public ExpandDatabaseConfig()
	{
		initPath();
	}

	private void initPath()
	{
		String root = getStorageRoot();
		if (TextUtils.isEmpty(root))
		{
			dbPath = "cm_cloud_sdk_expand.db";
			KLog.error(LogModule.alone, "ExpandDBConfig SDRootPath=null");
			return;
		}
		// Path example: a root of /storage/emulated/0 and an SDK name of a_b give
		// /storage/emulated/0/.CM_Cloud/ab/; the file name is appended only once that directory
		// exists.
		dbPath = root + File.separator + ".CM_Cloud" + File.separator + CloudConstants.SDK_NAME.replace("_", "")
				+ File.separator;
		File file = new File(dbPath);
		if (file == null)
		{
			KLog.error(LogModule.alone, "ExpandDBConfig file=null");
			dbPath = "cm_cloud_sdk_expand.db";
			return;
		}
		if (!file.exists())
		{
			// If the directory cannot be created, the bare file name is used, the same fallback as
			// when no storage root is found.
			if (!file.mkdirs())
			{
				dbPath = "cm_cloud_sdk_expand.db";
				return;
			}
		}
		dbPath += "cm_cloud_sdk_expand.db";
	}

	private static ExpandDatabaseConfig instance;

	public static ExpandDatabaseConfig getInstance()
	{
		if (instance == null)
		{
			synchronized (ExpandDatabaseConfig.class)
			{
				if (instance == null)
				{
					instance = new ExpandDatabaseConfig();
				}
			}
		}
		return instance;
	}

	@Override
	public String getDbName()
	{
		return dbPath;
	}

	@Override
	public String getBackupDbName()
	{
		return null;
	}

	@Override
	public int getVersion()
	{
		return 1;
	}

	@Override
	public List getTables()
	{
		List dbTable = new ArrayList();
		dbTable.add(ExpandPictureDao.class);
		return dbTable;
	}

	private String getStorageRoot()
	{
		String root = StorageUtils.getPrimaryRoot();
		// The secondary root is tried only below API 19, and only when the primary root is empty.
		if (TextUtils.isEmpty(root) && Build.VERSION.SDK_INT < 19)
		{
			root = StorageUtils.getSecondaryRoot();
		}
		return root;
	}

}
