/*
 * Turns a list of objects into provider operations through an OperationBuilder and applies them in
 * chunks of MAX_SIZE_320K through ProviderOperator.applyBatch2, adding up the per-operation
 * results.
 */
package com.cmcm.cloud.sync.provider;

import android.net.Uri;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.ArrayList;
import java.util.List;

public class BatchInserter {

	private static final int MAX_SIZE_320K = 280;

	private ProviderOperator provider;

	public BatchInserter(ProviderOperator provider) {
		this.provider = provider;
	}
	/**
	 * @return sum of the batch results
	 */
	public long insertAll(List islice, OperationBuilder builder) {
		long ret = 0;
		Uri uri = builder.getUri();
		ArrayList operations = new ArrayList<>();
		for (Object obj: islice) {
			operations.add(builder.build(uri, obj));
			// With 600 objects the batches hold 280, then 280, and the remaining 40 are sent by
			// the check after the loop.
			if (operations.size() == MAX_SIZE_320K) {
				ret += insertChunk(operations);
				operations.clear();
			}
		}
		if (operations.size() > 0) {
			ret += insertChunk(operations);
			operations.clear();
		}
		return ret;
	}

	/**
	 * @return sum of the values returned for the chunk
	 */
	private long insertChunk(ArrayList chunk) {
		long[] ids = null;
		try {
			ids = provider.applyBatch2(chunk);
		} catch (BatchTooLargeException e) {
			KLog.error(LogModule.alone, KLog.describeThrowable(e));
			ids = null;
		}
		int num = 0;
		if (ids != null) {
			for (long id : ids) {
				// The values are row ids or affected counts from parseResultIds, summed into an
				// int.
				num = (int) (id + num);
			}
		}
		return num;
	}
}
