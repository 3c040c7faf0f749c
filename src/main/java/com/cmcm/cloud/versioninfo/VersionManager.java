/*
 * Process-wide facade over VersionInfoStore that adds an expiry check on the stored version time.
 * The Context passed to the first getInstance call is the one the store keeps.
 */
package com.cmcm.cloud.versioninfo;

import android.content.Context;

public class VersionManager
{

	public synchronized static VersionManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new VersionManager(context);
		}
		return instance;
	}

	private VersionManager(Context context)
	{
		store = new VersionInfoStore(context);
	}

	public boolean isExpired(VersionType type)
	{
		long nowTime = System.currentTimeMillis();
		long lastTime = store.getVersionTime(type);
		// Expired when no time is stored (0) or more than six hours have passed. A time stored
		// 21,600,001 ms ago is expired, one stored 21,600,000 ms ago is not, and a time in the
		// future never is.
		if (lastTime <= 0 || (nowTime - lastTime) > VALIDATION_PERIOD)
		{
			return true;
		}
		return false;
	}

	public void setVersionTime(VersionType type, long value)
	{
		store.setVersionTime(type, value);
	}

	public String getVersionValue(VersionType type)
	{
		return store.getVersionValue(type);
	}

	public String setVersionValue(String value, VersionType type)
	{
		return store.setVersionValue(value, type);
	}

	public void setQueryCloudComplete(boolean isComplete)
	{
		store.setQueryCloudComplete(isComplete);
	}

	public boolean isQueryCloudComplete()
	{
		return store.isQueryCloudComplete();
	}

	public void setSyncLocalPicture(String local)
	{
		store.setSyncLocalPicture(local);
	}

	public String getSyncLocalPicture()
	{
		return store.getSyncLocalPicture();
	}

	public void clearAll()
	{
		store.removeAllKeys();
	}

	private VersionInfoStore store = null;

	private static VersionManager instance = null;
	/**
	 * Six hours in milliseconds: 6 × 60 × 60 × 1000 = 21,600,000.
	 */
	private static final long VALIDATION_PERIOD = 6 * 60 * 60 * 1000;
}
