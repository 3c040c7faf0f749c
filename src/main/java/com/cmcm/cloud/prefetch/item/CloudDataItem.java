package com.cmcm.cloud.prefetch.item;

import com.cmcm.cloud.e.model.ScanResult;

/**
 * Implemented by items that can supply their ScanResult.
 */
public interface CloudDataItem {

	public ScanResult getScanResult();
}
