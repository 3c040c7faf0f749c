package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class CloudActiveReport extends BaseReport
{
	/**
	 * The table name carries ReportConfig.tablePrefix.
	 */
	private static final String tableName = ReportConfig.tablePrefix + "cm_cloud_active";

	private int actionType;
	private int cloudType;
	private int clickAlbum;
	private boolean isMultiFolders;
	private boolean isMultiFoldersNew;

	public static CloudActiveReport create()
	{
		return new CloudActiveReport();
	}

	public CloudActiveReport()
	{
		setTableName(tableName);
	}

	@Override
	public String toString()
	{
		return "InfocCloudActive" + " ["
				+ "mActionType=" + actionType
				+ ",mCloudType=" + cloudType
				+ ",mClickAlbum=" + clickAlbum
				+ ",mIsMutiFolders=" + isMultiFolders
				+ ",mIsMutiFoldersNew=" + isMultiFoldersNew
				+  "]";
	}

	@Override
	protected void onReport()
	{
		KLog.verbose(LogModule.alone, "report " + this.toString());
	}

	public CloudActiveReport setActionType(int actionType)
	{
		this.actionType = actionType;
		set("action_type", this.actionType);
		return this;
	}

	public CloudActiveReport setCloudType(int cloudType)
	{
		this.cloudType = cloudType;
		set("cloud_type", this.cloudType);
		return this;
	}

	public CloudActiveReport setClickAlbum(int clickAlbum)
	{
		this.clickAlbum = clickAlbum;
		set("click_album", this.clickAlbum);
		return this;
	}

	/**
	 * Booleans are written as 1 for true and 2 for false, which leaves 0, the reset value, to mean
	 * not given.
	 */
	public CloudActiveReport setMultiFolders(boolean isMultiFolder)
	{
		this.isMultiFolders = isMultiFolder;
		set("is_muti_folders", this.isMultiFolders ? 1 : 2);
		return this;
	}

	public CloudActiveReport setMultiFoldersNew(boolean isMultiFolder)
	{
		this.isMultiFoldersNew = isMultiFolder;
		set("is_muti_folders_new", this.isMultiFoldersNew ? 1 : 2);
		return this;
	}

	/**
	 * Clears every column to 0 without calling super.reset. The fields read by toString keep their
	 * last values.
	 */
	@Override
	public void reset()
	{
		set("action_type", 0);
		set("cloud_type", 0);
		set("click_album", 0);
		set("is_muti_folders", 0);
		set("is_muti_folders_new", 0);
	}
}
