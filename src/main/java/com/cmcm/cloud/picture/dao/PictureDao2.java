/*
 * Queries the pictures table through one lazily created shared instance built on PictureTaskDao.
 * It offers lookups by server key, by system_id inside or outside a range, by status value, and
 * the largest insert_index. The lookups return all columns through queryList, while
 * getMaxInsertIndex reads a cursor directly.
 */
package com.cmcm.cloud.picture.dao;

import android.content.Context;
import android.database.Cursor;

import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片记录的增删改查
 */
public class PictureDao2 extends PictureTaskDao {
	private static PictureDao2 instance = null;

	private PictureDao2(Context context) {
		super(context);
	}

	public synchronized static PictureDao2 getInstance(Context context) {
		if (instance == null) {
			instance = new PictureDao2(context);
		}
		return instance;
	}

	/**
	 * An empty key list returns a new empty list without querying; otherwise rows whose
	 * server_unique_key is in the list are returned.
	 */
	public List getPicturesByServerKeys(List mediaServerKeys) {
		if (mediaServerKeys.size() == 0) {
			return new ArrayList();
		}
		String strBuffer = SqliteDao.buildInClause("server_unique_key", mediaServerKeys);
		return queryList(SqliteDao.ALL_COLUMNS, strBuffer, null, null);
	}

	/**
	 * 本地 systemid 在 [endId, startId] 范围内的数据的查询
	 */
	public List getPicturesInSystemIdRange(final long startId, final long endId) {
		// BETWEEN is inclusive and takes endId as the lower bound, so startId 100 and endId 50
		// return system ids 50 to 100, excluding 0. If endId is greater than startId, no row
		// matches.
		StringBuilder sb = new StringBuilder("system_id" + " BETWEEN " + endId + " AND " + startId + " AND " + "system_id" + "!=0");
		List pictures = queryList(ALL_COLUMNS, sb.toString(), null, null);
		return pictures;
	}

	/**
	 * 本地 systemid 不在 [end, start] 范围内的数据的查询
	 *
	 * @param  limit 查找的上限
	 */
	public List getPicturesOutsideSystemIdRange(final long start, final long end, final int limit) {
		// Complement of the range above: start 100 and end 50 match ids above 100 or below 50,
		// still excluding 0, with at most limit rows.
		StringBuilder sb = new StringBuilder("(" + "system_id" + ">" + start + " OR " + "system_id" + "<" + end + ") AND " + "system_id" + "!=0");
		List pictures = queryList(ALL_COLUMNS, sb.toString(), null, null, String.valueOf(limit));
		return pictures;
	}

	/**
	 * 获取已上传的图片
	 */
	public List getUploadedPictures() {
		return queryList(ALL_COLUMNS, "status" + "=2", null, null);
	}

	/**
	 * 获取待上传的图片
	 */
	public List getPendingPictures() {
		return queryList(ALL_COLUMNS, "status" + "=1", null, null);
	}

	/**
	 * 获取当前表中插入记录的最大的插入顺序
	 */
	public long getMaxInsertIndex() {
		Cursor cursor = null;
		long max = 0;
		try {
			// Failures are logged and return 0, the initial value of max; the cursor is closed on
			// both paths.
			cursor = query(new String[]{"MAX(insert_index)"}, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				max = cursor.getLong(0);
			}
		} catch (Exception e) {
			KLog.error(LogModule.alone, new StringBuilder()
					.append("PictureDAO getMaxInsertIndex ")
					.append(KLog.describeThrowable(e))
					.toString());
			return max;
		} finally {
			IoUtils.close(cursor);
		}
		return max;
	}


}
