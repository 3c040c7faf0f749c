/*
 * Content provider that exposes the base database to other processes. It opens the database
 * described by BaseDatabaseConfig and registers one table helper under its table key. When it
 * initialises, it switches the process into monitor mode.
 */
package com.cmcm.cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.constant.ReportType;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.dao.DbTable;
import com.cmcm.cloud.dao.sqlite.DbOpener;
import com.cmcm.cloud.provider.SqlProvider;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.e.callback.ProcessMode;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;

import java.util.HashMap;
import java.util.Map;

public class EngineDatabaseProvider extends SqlProvider
{

	/**
	 * The TYPE_BACKUP value is appended, so each report type gets its own authority;
	 * EngineProviderConfig points at these same constants.
	 */
	public final static String AUTHORITY = "com.cmcm.cloud.engine.db.sdk" + ReportType.TYPE_BACKUP;

	public final static String CONTENT_URI = "content://" + AUTHORITY;

	@Override
	protected SQLiteDatabase getDatabase()
	{
		SQLiteDatabase database = null;
		try
		{
			database = DbOpener.open(AppContext.getContext(), BaseDatabaseConfig.getInstance());
		}
		catch (Exception e)
		{
			// If opening fails, the error is logged and null is returned instead of throwing.
			KLog.error(LogModule.alone, "EngineDatabaseProvider get database fail");
		}
		return database;
	}

	@Override
	protected String getAuthority()
	{
		return CONTENT_URI;
	}

	@Override
	protected Map createTables(Context context)
	{
		HashMap<String, DbTable> createTables = new HashMap<String, DbTable>();
		// The map key must match the helper's own table key, since that key is the name provider
		// requests use for this table.
		DbTable table = CloudPictureDao2.getInstance(context).getHelper();
		createTables.put(table.getTableKey(), table);
		return createTables;
	}

	@Override
	protected void initCloud(Context context)
	{
		// Base setup runs first, then the process is marked as being in monitor mode.
		super.initCloud(context);
		ProcessMode.enterMonitorMode();
	}

	@Override
	protected boolean isEnabled()
	{
		ProcessMode.checkMonitorProcess();
		return true;
	}

}
