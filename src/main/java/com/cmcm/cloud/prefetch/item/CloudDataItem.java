package com.cmcm.cloud.prefetch.item;

import com.cmcm.cloud.e.model.ScanResult;

/**
 * Implemented by items that can supply their ScanResult and their id.
 */
public interface CloudDataItem {

	public ScanResult toScanResult();

	public long getId();
}
