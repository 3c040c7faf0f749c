/*
 * Adapts the SqliteDao base to an owning AbstractDao by forwarding its column map, cursor mapping,
 * content-value conversion and selection hooks to the owner. The local and provider paths
 * therefore share one set of mappings.
 */
package com.cmcm.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcm.cloud.dao.sqlite.DbConfig;
import com.cmcm.cloud.dao.sqlite.SqliteDao;

import java.util.Map;

class SqliteDaoAdapter extends SqliteDao
{

	final AbstractDao owner;
	public SqliteDaoAdapter(AbstractDao dao, String tableKey, Context context, DbConfig config)
	{
		super(tableKey, context, config);
		this.owner = dao;
	}

	@Override
	protected Map getColumns()
	{
		return owner.getColumnMap();
	}

	@Override
	public Object fromCursor(Cursor cursor)
	{
		return owner.fromCursor(cursor);
	}

	@Override
	public ContentValues toContentValues(Object o)
	{
		return owner.toContentValues(o);
	}

	@Override
	public String getSelection(Object o)
	{
		return owner.getSelection(o);
	}

}
