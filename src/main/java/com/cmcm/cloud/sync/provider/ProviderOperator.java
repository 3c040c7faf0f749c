/*
 * Wraps ContentResolver query, insert, delete, update and applyBatch for a subclass's provider.
 * Each call builds its URI from the subclass base URI and runs acquireClient first. Exceptions are
 * logged, and the method returns null or 0 instead of throwing. applyBatch2 is the exception: it
 * throws BatchTooLargeException when the transaction is too large, and BatchInserter catches it.
 */
package com.cmcm.cloud.sync.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.ArrayList;

public abstract class ProviderOperator extends BaseProvider {

	// Builds <base>/<userId>/<dir>/<uriPath>
	public Uri buildPath(String uriPath, String dir, String userId) {
		// A null userId or dir leaves its segment empty: base B, uriPath "p", dir "d" and userId
		// null give "B//d/p".
		StringBuilder sb = new StringBuilder(getBaseUri());
		sb.append('/');
		if (userId != null) {
			sb.append(userId);
		}
		sb.append('/');
		if (dir != null) {
			sb.append(dir);
		}
		sb.append('/').append(uriPath);
		return Uri.parse(sb.toString());
	}

	/**
	 * {@linkplain android.content.ContentResolver#query(Uri, String[], String, String[], String)}
	 */
	public Cursor query2(String uriPath,
						 String[] projection, String selection, String[] selectionArgs,
						 String dir, String sortOrder, String userId) {
		// Only query2 adds the user and dir segments; the other methods build their URI through
		// buildUri.
		Uri uri = buildPath(uriPath, dir, userId);
		acquireClient(uri);
		Cursor cursor = null;
		try {
			cursor = getContentResolver2().query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (Exception e) {
			KLog.error(LogModule.alone, KLog.describeThrowable(e));
		}
		// The result is null when the resolver threw or returned null; a non-null cursor belongs
		// to the caller to close.
		return cursor;
	}

	/**
	 * {@linkplain android.content.ContentResolver#insert(Uri, ContentValues)}
	 */
	public long insert2(String uriPath, ContentValues values) {
		// This stays 0 when the insert fails, returns no Uri, or its value read by readResultValue
		// is empty or the text "null".
		long ret = 0;
		Uri uri = buildUri(uriPath);
		acquireClient(uri);
		Uri result = null;
		try {
			result = getContentResolver2().insert(uri, values);
		} catch (Exception e) {
			KLog.error(LogModule.alone, KLog.describeThrowable(e));
		}
		if (result != null) {
			String str = readResultValue(result);
			if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, "null")) {
				ret = Long.parseLong(str);
			}
		}
		return ret;
	}

	/**
	 * {@linkplain android.content.ContentResolver#delete(Uri, String, String[])}
	 */
	public int delete2(String uriPath, String selection, String[] selectionArgs) {
		int ret = 0;
		Uri uri = buildUri(uriPath);
		acquireClient(uri);
		try {
			ret = getContentResolver2().delete(uri, selection, selectionArgs);
		} catch (Exception e) {
			KLog.error(LogModule.alone, KLog.describeThrowable(e));
		}
		return ret;
	}

	/**
	 * {@linkplain android.content.ContentResolver#update(Uri, ContentValues, String, String[])}
	 */
	public int update3(String uriPath, ContentValues values, String selection, String[] selectionArgs) {
		int ret = 0;
		Uri uri = buildUri(uriPath);
		acquireClient(uri);
		try {
			ret = getContentResolver2().update(uri, values,
					selection, selectionArgs);
		} catch (Exception e) {
			KLog.error(LogModule.alone, KLog.describeThrowable(e));
		}
		return ret;
	}

	/**
	 * {@linkplain android.content.ContentResolver#applyBatch(String, ArrayList)}
	 *
	 * @throws BatchTooLargeException @see BatchInserter for handling this
	 */
	public long[] applyBatch2(ArrayList<ContentProviderOperation> operations) throws BatchTooLargeException {
		ContentProviderResult[] supplierResults = null;
		try {
			// The batch goes to the provider named by getAuthority(); each operation carries its
			// own URI.
			supplierResults = getContentResolver2().applyBatch(getAuthority(), operations);
		} catch (RemoteException e) {
			KLog.error(LogModule.alone, KLog.describeThrowable(e));
			// TransactionTooLargeException is a RemoteException subtype, so it is told apart here;
			// other remote or apply failures are logged and the method returns null.
			if (e instanceof TransactionTooLargeException) {
				// throw exception so the caller can handle it
				throw new BatchTooLargeException();
			}
		} catch (OperationApplicationException e) {
			KLog.error(LogModule.alone, KLog.describeThrowable(e));
		}
		// The result is null after a failure; otherwise it has one entry per operation, in the
		// same order.
		return supplierResults != null ? parseResultIds(supplierResults) : null;
	}

	// Row id for results with a uri, affected count otherwise
	private long[] parseResultIds(ContentProviderResult[] supplierResults) {
		// parseId reads the last path segment as a number. When the segment is not numeric or the
		// Uri is not hierarchical, the exception is logged and that entry stays 0.
		long[] results = new long[supplierResults.length];
		for (int i = 0; i < supplierResults.length; i++) {
			long id = 0;
			ContentProviderResult cpr = supplierResults[i];
			try {
				if (cpr.uri != null) {
					id = ContentUris.parseId(cpr.uri);
				} else {
					id = cpr.count;
				}
			} catch (NumberFormatException e) {
				KLog.error(LogModule.alone, KLog.describeThrowable(e));
			} catch (UnsupportedOperationException e) {
				KLog.error(LogModule.alone, KLog.describeThrowable(e));
			}
			results[i] = id;
		}
		return results;
	}
}
