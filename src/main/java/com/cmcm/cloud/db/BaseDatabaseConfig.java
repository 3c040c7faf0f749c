/*
 * Describes the shared base SQLite database: its file name, its schema version of 26, and the DAO
 * classes whose tables it holds (picture, picture-verify-failed, task and task-history). A lazily
 * created singleton serves as the DbConfig that EngineDatabaseProvider opens.
 */
package com.cmcm.cloud.db;

import com.cmcm.cloud.constant.ReportType;
import com.cmcm.cloud.dao.sqlite.DbConfig;
import com.cmcm.cloud.picture.dao.PictureDao;
import com.cmcm.cloud.picture.dao.PictureVerifyFailedDao;
import com.cmcm.cloud.taskdb.TaskDao;
import com.cmcm.cloud.taskdb.TaskHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库相关的配制信息
 *
 */
public class BaseDatabaseConfig implements DbConfig
{

	private static BaseDatabaseConfig instance;

	public static BaseDatabaseConfig getInstance()
	{
		if (instance == null)
		{
			instance = new BaseDatabaseConfig();
		}
		return instance;
	}

	@Override
	public String getDbName()
	{
        return "cm_cloud_sdk_base.db";
    }

	@Override
	public String getBackupDbName()
	{
        // A backup file name is given only when ReportType.TYPE_BACKUP equals 1; otherwise null
        // means there is no backup database.
        return ReportType.TYPE_BACKUP == 1 ? "cm_backup_sdk_picture.db" : null;
    }

	@Override
	public int getVersion()
	{
		return 26;
	}

	@Override
	public List getTables()
	{
		List dbTable = new ArrayList();
		dbTable.add(PictureDao.class);
		dbTable.add(PictureVerifyFailedDao.class);
		/** 增加task相关的表 */
		dbTable.add(TaskDao.class);
		dbTable.add(TaskHistoryDao.class);

		return dbTable;
	}

}
