/*
 * Reads and updates the pictures table through one lazily created shared instance built on
 * PictureTaskDao. The integer which codes 1, 2, 3 and 6 drive two parallel mappings.
 * getCheckColumn turns a code into a flag column name for writes. getTableByType turns the same
 * code into a query filter, which queryPictures, countByType and sumByType read through. Unknown
 * codes yield an empty name or a null filter, and each caller turns that into 0, an empty list or
 * no write. Other methods flag rows for auto backup by path, collect system ids, resolve a local
 * record and list rows sorted by parent path.
 */
package com.cmcm.cloud.picture.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.AutoBackupQuery;
import com.cmcm.cloud.picture.query.BaseQuery;
import com.cmcm.cloud.picture.query.ClientCheckQuery;
import com.cmcm.cloud.picture.query.CloudDeleteQuery;
import com.cmcm.cloud.picture.query.CompositeQuery;
import com.cmcm.cloud.picture.query.IdAfterQuery;
import com.cmcm.cloud.picture.query.Selection2;
import com.cmcm.cloud.picture.query.ServerCheckQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudPictureDao2 extends PictureTaskDao {
	/**
	 * Created once by getInstance and kept from then on; the Context from the first call is the
	 * one used.
	 */
	private static CloudPictureDao2 instance = null;

	private CloudPictureDao2(Context context) {
		super(context);
	}

	/**
	 * Synchronized so concurrent first calls cannot build two instances; later calls ignore their
	 * context argument.
	 */
	public synchronized static CloudPictureDao2 getInstance(Context context) {
		if (instance == null) {
			instance = new CloudPictureDao2(context);
		}
		return instance;
	}

	/**
	 * Null or empty ids give a fresh empty list without touching the database; otherwise rows
	 * whose _id is in the list are loaded with all columns and passed to updateBatch before being
	 * returned.
	 */
	public List getPicturesByIds(List mediaIds) {
		List retList = null;
		if (CollectionUtils.isEmpty(mediaIds)) {
			retList = new ArrayList();
		} else {
			String strBuffer = SqliteDao.buildInClause("_id", mediaIds);
			retList = queryList(SqliteDao.ALL_COLUMNS, strBuffer, null, null);
			updateBatch(retList);
		}
		return retList;
	}

	/**
	 * Returns the count from the selection update only; the clearAll pass is not counted. Unknown
	 * which codes write nothing and return 0.
	 */
	public int setCheckState(String selection, String[] args, int which, boolean isReverse, boolean clearAll) {
		int num = 0;
		String name = getCheckColumn(which);
		if (!TextUtils.isEmpty(name)) {
			// Runs first so the targeted update below overrides it for matching rows. For example,
			// isReverse false with clearAll true sets the column to true in every row, then to 0
			// in the rows that match selection.
			if (clearAll) {
				ContentValues values = new ContentValues();
				values.put(name, !isReverse);
				update2(values, null, null);
			}
			ContentValues values = new ContentValues();
			values.put(name, !isReverse ? 0 : 1);
			num = update2(values, selection, args);
		}
		return num;
	}

	/**
	 * An empty string means no column, which setCheckState tests with TextUtils.isEmpty.
	 */
	private String getCheckColumn(int which) {
		String checkColumn = "";
		switch (which) {
			case 1: //client pic
				checkColumn = "client_check";
				break;
			case 2:
				checkColumn = "server_check";
				break;
			case 3:
				checkColumn = "cloud_delete_check";
				break;
			case 6: //auto backup
				checkColumn = "auto_backup_check";
				break;
			default:
				break;
		}
		return checkColumn;
	}

	public List queryPictures(int which, long afterId, int limit) {
		CompositeQuery compositeQuery = buildQuery(which, afterId, limit);
		if (compositeQuery == null) {
			return new ArrayList();
		}
		return getTaskList(compositeQuery);
	}

	/**
	 * Returns null for unknown codes. The id cursor and setRange(0, limit) apply only when afterId
	 * is zero or more; a negative afterId returns every matching row and limit is ignored.
	 * Example: which 2, afterId 40, limit 20 adds an IdAfterQuery at 40 and a range of 0 and 20 to
	 * the server-check filter.
	 */
	private CompositeQuery buildQuery(int which, long afterId, int limit) {
		CompositeQuery query = null;
		final Selection2 table = getTableByType(which);
		if (table == null) {
			return null;
		}
		query = new CompositeQuery().addAndSelection(table);
		if (afterId >= 0) {
			query.addAndSelection(new IdAfterQuery().setAfterId(afterId));
			query.setRange(0L, limit);
		}
		return query;
	}

	/**
	 * Codes 1 to 3 each set their flag to true on the query; code 6 uses AutoBackupQuery with no
	 * setter.
	 */
	private Selection2 getTableByType(int which) {
		BaseQuery cloudDelete = null;
		switch (which) {
			case 1:
				cloudDelete = new ClientCheckQuery().setClientChecked(true);
				break;
			case 2:
				cloudDelete = new ServerCheckQuery().setServerChecked(true);
				break;
			case 3:
				cloudDelete = new CloudDeleteQuery().setCloudDelete(true);
				break;
			case 6:
				cloudDelete = new AutoBackupQuery();
				break;
			default: {
				break;
			}
		}
		return cloudDelete;
	}


	/**
	 * 返回相关条目的计数
	 */
	public int countByType(int type) {
		// Unknown type codes return 0 without querying.
		final Selection2 selection = getTableByType(type);
		if (selection == null) return 0;
		return super.count(selection);
	}


	/**
	 * 返回相关条目所占存储空间的总和
	 */
	public long sumByType(int type) {
		// Same null handling as countByType: unknown types give 0.
		final Selection2 selection = getTableByType(type);
		if (selection == null) return 0;
		return super.getTotalSize(selection);
	}

	/**
	 * Each record is compared with _path after SQL replace removes the name text, and matching
	 * rows get auto_backup_check 1. An empty list returns before the process check, so it never
	 * throws; any other call outside the redirected process throws RuntimeException.
	 */
	public void setAutoBackupCheck(List<String> fileRecords) {
		if (fileRecords.size() == 0) {
			return;
		}

		if (!isRedirected()) {
			throw new RuntimeException("only can be used in service process");
		}

		StringBuilder sql = new StringBuilder(" update ")
				.append("pictures").append(" set ")
				.append("auto_backup_check").append("=1")
				.append(" where ").append("replace( ").append("_path").append(",").append("name").append(",'')")
				.append(" in (");

		// One placeholder per record, comma separated; three records give "in (?, ?, ?)", matching
		// the identify array bound below.
		for (int i = 0; i < fileRecords.size(); i++) {
			sql.append("?");
			if (i != fileRecords.size() - 1) {
				sql.append(", ");
			}
		}

		sql.append(")");
		String[] identify = new String[fileRecords.size()];
		fileRecords.toArray(identify);
		// SQL failures are logged and swallowed, so callers get no signal that rows were left
		// unflagged.
		try {
			getDatabase().execSQL(sql.toString(), identify);
		} catch (Exception e) {
			KLog.error(LogModule.alone, "setAutoBackupCheck:" + KLog.describeThrowable(e));
		}
	}

	/**
	 * Only rows whose flag is currently 1 are written.
	 */
	public void resetAutoBackupCheck() {
		ContentValues values = new ContentValues();
		values.put("auto_backup_check", 0);
		update2(values, "auto_backup_check = 1 ", null);
	}

	/**
	 * Duplicate system ids collapse in the set. On a query error the error is logged and the ids
	 * read so far are returned; the cursor is closed in every case.
	 */
	public Set<Long> getClientSystemIds() {
		Set<Long> systemIds = new HashSet<Long>();

		Cursor cursor = null;
		try {
			cursor = queryCursor(
					new String[]{"system_id"},
					status1Clause(true), null, null, null, null);
			if (cursor != null) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					systemIds.add(cursor.getLong(0));
				}
			}
		} catch (Exception ex) {
			KLog.error(LogModule.backup, "getClientSystemIds," + KLog.describeThrowable(ex));
		} finally {
			IoUtils.close(cursor);
		}
		return systemIds;
	}

	/**
	 * 获取本地文件信息
	 * 如果文件已经在本地存在, 则返回本地文件信息
	 * 如果不存在, 则返回null
	 */
	public CloudMediaItem resolveLocalPath(final CloudMediaItem path) {
		// Two alternatives are joined by OR. The first matches rows with status 1 or 3 whose _path
		// equals the item's extra info. The second matches rows with status 2 or 3 whose
		// parent_path and server_name equal the item's parent path and server path. The three
		// arguments are bound in that order, so reordering the clause means reordering the array.
		final StringBuilder builder = new StringBuilder();
		builder.append("(").append("status" + " in (1, 3) ").append(" AND ").append("_path" + "=?").append(")")
				.append(" OR ")
				.append("(").append("status" + " in (2, 3) ").append(" AND ").append("parent_path" + "=? AND " + "server_name" + "=?").append(")");
		return (CloudMediaItem) queryOne(ALL_COLUMNS, builder.toString(), new String[]{path.getExtraInfo(), path.getParentPath(), path.getServerPath()});
	}


	/**
	 * Selects rows with status 2 or 3 and a positive create_time. They are ordered by parent_path,
	 * then newest create_time first, then insert_index ascending. Errors are logged and yield the
	 * items built so far.
	 */
	public List getCloudPicturesOrderByParentPath() {
		List picList = new ArrayList();
		Cursor cursor = null;
		String[] pictureColumns = {"_id", "md5", "md5_small", "md5_middle", "name", "parent_path", "_path", "orientation"};
		try {
			cursor = queryCursor(pictureColumns, "(status=2 OR status=3)" + " AND create_time>0", null, null, "parent_path ,CAST(create_time AS LONG) DESC, insert_index ASC", null);
			if (cursor != null && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					// Values are read by position, so each index must stay aligned with
					// pictureColumns. Columns land on the setters as they stand: md5_small into
					// setFileName, _path into setExtraInfo and orientation into setRetryCount.
					CloudMediaItem pictureItem = new CloudMediaItem();
					pictureItem.setId(cursor.getLong(0));
					pictureItem.setHash(cursor.getString(1));
					pictureItem.setFileName(cursor.getString(2));
					pictureItem.setSourceName(cursor.getString(3));
					pictureItem.setDisplayName(cursor.getString(4));
					pictureItem.setParentPath(cursor.getString(5));
					pictureItem.setExtraInfo(cursor.getString(6));
					pictureItem.setRetryCount(cursor.getInt(7));
					picList.add(pictureItem);
				}
			}
		} catch (Exception ex) {
			KLog.error(LogModule.backup, "getCLoudPicturesOrderByParentPath," + KLog.describeThrowable(ex));
		} finally {
			IoUtils.close(cursor);
		}
		return picList;
	}

}
