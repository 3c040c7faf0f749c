/*
 * Keeps picture version data in the preferences file "version_info": a last-fetch time, a version
 * string, a cloud-query-complete flag and a sync-local string. Only TYPE_PICTURE has keys. For any
 * other type, the time reads as 0, the version reads as null and writes do nothing.
 */
package com.cmcm.cloud.versioninfo;

import android.content.Context;

import com.cmcm.cloud.common.preference.BasePreferences;

import java.util.ArrayList;
import java.util.List;

class VersionInfoStore
{

	private BasePreferences store = null;

	public VersionInfoStore(Context context)
	{
		store = new BasePreferences("version_info", context);
	}

	public long getVersionTime(VersionType type)
	{

		long lastTime = 0;

		switch (type)
		{
		case TYPE_PICTURE:
			lastTime = store.getLong("get_picture_version_time", 0);
		default:
			break;
		}
		return lastTime;
	}

	public void setVersionTime(VersionType type, long value)
	{

		switch (type)
		{
		case TYPE_PICTURE:
			store.putLong("get_picture_version_time", value);
		default:
			break;
		}

	}

	public String getVersionValue(VersionType type)
	{
		String key = getTypeKey(type);
		String value = null;
		if (key != null)
		{
			value = store.getString(key, null);
		}
		return value;
	}

	public String setVersionValue(String value, VersionType type)
	{
		String key = getTypeKey(type);
		if (key != null)
		{
			// A null value removes the key instead of storing null; the value passed in is
			// returned either way.
			if (value == null)
			{
				List<String> keys = new ArrayList<String>();
				keys.add(key);

				store.removeValues(keys);
			}
			else
			{
				store.putString(key, value);
			}
		}
		return value;
	}

	/**
	 * Maps a type to the key of its version string; null means the type has no stored version.
	 */
	public String getTypeKey(VersionType type)
	{
		String key = null;
		switch (type)
		{
		case TYPE_PICTURE:
			key = "SP11_LOCAL_PICTURE";
		default:
			break;
		}
		return key;
	}

	public void setQueryCloudComplete(boolean isComplete)
	{
		store.putBoolean("picture_querycloud_complete", isComplete);
	}

	public boolean isQueryCloudComplete()
	{
		return store.getBoolean("picture_querycloud_complete", false);
	}

	public void setSyncLocalPicture(String local)
	{
		store.putString("SP11_SYNC_LOCAL_PICTURE", local);
	}

	public String getSyncLocalPicture()
	{
		// Returns an empty string, not null, when nothing has been stored.
		return store.getString("SP11_SYNC_LOCAL_PICTURE", "");
	}

	public void removeAllKeys()
	{
		// Clears every key this class writes, plus the SP11_LATEST_PICTURE key.
		List<String> keys = new ArrayList<String>();
		keys.add(GET_PICTURE_VERSION_VALUE_KEY);
		keys.add(SP11_LOCAL_PICTURE);
		keys.add("get_picture_version_time");
		keys.add("SP11_SYNC_LOCAL_PICTURE");
		keys.add("picture_querycloud_complete");
		store.removeValues(keys);
	}

	private static final String GET_PICTURE_VERSION_VALUE_KEY = "SP11_LATEST_PICTURE";
	private static final String SP11_LOCAL_PICTURE = "SP11_LOCAL_PICTURE";
}
