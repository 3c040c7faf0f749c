/*
 * Gives each table DAO one set of query, insert, update, delete and count operations that run
 * either straight on the local SQLite database or through a content-provider operator addressed by
 * the table key. The constructor wraps this DAO in a SqliteDaoAdapter, so the local helper reuses
 * the subclass's column map and conversions. It also builds a BatchInserter over the same provider
 * for list writes. Each routed call asks isRedirected first: true sends it to dbHelper, false
 * sends it to the provider with getTableKey(). Calls such as query, insert and deleteAll go
 * through a QueryHelper built over this DAO.
 */
package com.cmcm.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.dao.DbTable;
import com.cmcm.cloud.dao.sqlite.Dao;
import com.cmcm.cloud.dao.sqlite.DbConfig;
import com.cmcm.cloud.dao.sqlite.QueryHelper;
import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.sync.provider.BatchInserter;
import com.cmcm.cloud.sync.provider.ProviderOperator;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.e.callback.PairChecker;
import com.cmcm.cloud.e.callback.PairCheckerHolder;
import com.cmcm.cloud.e.callback.ProcessMode;

import java.util.List;
import java.util.Map;

/**
 * 定义对表基本的操作接口，如存储，删除，当找导入数据等
 *
 */
public abstract class AbstractDao<T> implements Dao, DbTable<T>
{

	/**
	 * Projection that selects every column of the table.
	 */
	public static final String[] ALL_COLUMNS = { "*" };

	protected SqliteDao dbHelper;
	private QueryHelper queryHelper;
	protected ProviderOperator provider = null;
	protected BatchInserter batchHelper = null;

	public AbstractDao(String tableKey, Context context, DbConfig config, ProviderOperator provider)
	{
		// Passing this lets the local helper call back into the subclass for columns, cursor
		// mapping, content values and selections.
		dbHelper = new SqliteDaoAdapter(this, tableKey, context, config);
		this.provider = provider;
		batchHelper = new BatchInserter(provider);
		queryHelper = new QueryHelper(this);
	}

	/**
	 * Returns the local SQLite helper typed as a DbTable, not this DAO itself.
	 */
	public DbTable getHelper()
	{
		return dbHelper;
	}

    public Context getContext() {
		return dbHelper.getContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		dbHelper.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		dbHelper.onUpgrade(db, oldVersion, newVersion);
	}

	public String getTableName()
	{
		return dbHelper.getTable();
	}

	@Override
	public String getTableKey()
	{
		return dbHelper.getTableKey();
	}

    public SQLiteDatabase getDatabase() {
		return dbHelper.getDatabase();
	}

	public SqliteDao getTableHelper(Class upgradeClass)
	{
		// Registers upgradeClass as a migration on the local helper and returns that helper.
		return dbHelper.addMigration(upgradeClass);
	}

	/**
	 * Whether the local database is used directly instead of going through the
	 * sync provider.
	 */
	protected boolean isRedirected()
	{
		// Scan mode always works on the local database, whatever the pair checker says.
		if (ProcessMode.isScanMode())
		{
			return true;
		}
		PairChecker checker = PairCheckerHolder.getChecker();
		// With no checker, or with one that accepts this table name and key, calls go through the
		// provider; a checker that rejects the pair sends them to the local database.
		if (checker == null || checker.matches(getTableName(), getTableKey()))
		{
			return false;
		}

		return true;
	}

	@Override
	public Cursor queryCursor(String[] projection, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy)
	{
		return isRedirected() ? dbHelper.queryCursor(projection, selection, selectionArgs, groupBy, having, orderBy)
				: provider.query2(getTableKey(), projection, selection, selectionArgs, groupBy, having, orderBy);

	}

	public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String orderBy)
	{

		return queryHelper.queryCursor(projection, selection, selectionArgs, groupBy, orderBy);
	}

	protected Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy)
	{
		return queryHelper.findCursor(projection, selection, selectionArgs, groupBy);
	}

	public Object queryOne(String[] projection, String selection, String[] selectionArgs)
	{
		return queryHelper.findOne(projection, selection, selectionArgs);
	}

	public List queryList(String[] projection, String selection, String[] selectionArgs, String groupBy)
	{
		return queryHelper.findAll(projection, selection, selectionArgs, groupBy);
	}

	public List queryList(String[] projection, String selection, String[] selectionArgs, String groupBy, String orderBy)
	{
		return queryHelper.findList(projection, selection, selectionArgs, groupBy, orderBy);
	}

	public long insert(Object data)
	{
		return queryHelper.save(data);
	}

	public int updateRow(Object data)
	{
		return queryHelper.update(data);
	}

	@Override
	public abstract String getSelection(T data);

	@Override
	public int deleteWhere(String selection, String[] selectionArgs)
	{
		return isRedirected() ? dbHelper.deleteWhere(selection, selectionArgs) : provider.delete2(getTableKey(),
				selection, selectionArgs);
	}

	public int deleteAll()
	{
		return queryHelper.deleteAll();
	}

	public int countWhere(String selection, String[] selectionArgs)
	{
		// The provider path has no count call, so countRows runs a COUNT(*) query through
		// provider.query2 instead.
		return isRedirected() ? dbHelper.countWhere(selection, selectionArgs) : countRows(selection, selectionArgs);
	}

	/**
	 * Any exception from the query or the read is swallowed and leaves the count at 0, so a failed
	 * count looks the same as an empty table; the cursor is closed in finally either way.
	 */
	private int countRows(String selection, String[] selectionArgs)
	{
		Cursor cursor = null;
		int count = 0;
		try
		{
			cursor = provider.query2(getTableKey(), new String[]
			{ "COUNT(*)" }, selection, selectionArgs, null, null, null);

			if (cursor.moveToFirst())
			{
				count = cursor.getInt(0);
			}
		}
        catch (Exception e)
		{
		}
        finally
		{
			IoUtils.closeQuietly(cursor);
		}
        return count;
	}

    @Override
    public abstract Object fromCursor(Cursor cursor);

	@Override
	public abstract ContentValues toContentValues(T dao);

	protected abstract Map getColumnMap();

	@Override
	public long save(ContentValues values)
	{
		return isRedirected() ? dbHelper.save(values) : provider.insert2(getTableKey(), values);
	}

	@Override
	public long saveIgnoreConflict(ContentValues values)
	{
		long rowId;
		if (isRedirected())
		{
			rowId = dbHelper.saveIgnoreConflict(values);
		}
		else
		{
			// tells the provider to insert with the ignore conflict algorithm
			values.put("*conflictAlgorithm", SQLiteDatabase.CONFLICT_IGNORE);
			// The extra key is written into the caller's ContentValues object, so it is still
			// present after this method returns.
			rowId = provider.insert2(getTableKey(), values);
		}
		return rowId;
	}

	@Override
	public int update2(ContentValues values, String where, String[] args)
	{
		return isRedirected() ? dbHelper.update2(values, where, args) : provider
				.update3(getTableKey(), values, where, args);
	}

	public long insertList(List sources)
	{
		// The local path saves the whole list through the helper; the provider path sends it as
		// one batch through BatchInserter.
		return isRedirected() ? dbHelper.saveList(sources) : insertBatch(sources);

	}

	/**
	 * Inserts the records in one batch through the provider.
	 */
	private long insertBatch(List records)
	{
		// InsertAction decides what each record becomes in the batch; the update and delete
		// batches reuse insertAll with their own action objects.
		InsertAction action = new InsertAction(this);
		return batchHelper.insertAll(records, action);
	}

	public int updateList(List<T> records)
	{
		return isRedirected() ? dbHelper.updateList(records) : updateBatch(records);

	}

	private int deleteBatch(List records)
	{
		DeleteAction action = new DeleteAction(this);
		// insertAll returns a long, which is narrowed to int here, as it is in updateBatch.
		return (int) batchHelper.insertAll(records, action);
	}

	public int deleteList(List<T> records)
	{
		return isRedirected() ? dbHelper.deleteList(records) : deleteBatch(records);

	}

	private int updateBatch(List records)
	{
		UpdateAction action = new UpdateAction(this);
		return (int) batchHelper.insertAll(records, action);
	}
}
