/*
 * Operation of type 12 that reads media items from the engine and pushes change notifications back
 * to it. Query methods build or wrap a selection, call listItems and cast each returned element to
 * CloudMediaItem, returning whatever was copied when a failure occurs. applyChanges and
 * deleteBatch turn id arrays into selections and hand them to notifyChange from the base class.
 * queryAllItems bypasses the engine and reads the local picture DAO directly, grouping the rows
 * with PictureGrouper.
 */
package com.cmcm.cloud.engine.task;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.CategoryEngine;
import com.cmcm.cloud.engine.CloudInfoSource;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.PictureGrouper;
import com.cmcm.cloud.picture.PictureThumbnailLoader;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.CompositeQuery;
import com.cmcm.cloud.picture.query.CompressedQuery;
import com.cmcm.cloud.picture.query.IdInQuery;
import com.cmcm.cloud.picture.query.ParcelableSelection;
import com.cmcm.cloud.picture.query.PictureListQuery;
import com.cmcm.cloud.picture.query.Selection2;
import com.cmcm.cloud.picture.query.SystemIdInQuery;

import java.util.ArrayList;
import java.util.List;

public class CloudMediaOperation extends AbstractCloudOperation {
	
	private CloudInfoSource mediaSource;

	public CloudMediaOperation(CategoryEngine listener, CloudInfoSource mediaSource) {
		super(listener);
		this.mediaSource = mediaSource;
	}

	@Override
	public int getOperationType() {
		return 12;
	}
	
	/**
	 * Pages a picture list: items are compared to dateModified with setUseGreater(false), a window
	 * of count items starts at from, and fromIndex is passed as the insert index. parentPaths
	 * filters the list only when it is non-empty. If an element is not a CloudMediaItem, the
	 * ClassCastException is logged and the items copied so far are returned.
	 */
	public List queryMediaList(int fromIndex, long dateModified, int from, int count, List parentPaths) {
		List<CloudMediaItem> list = new ArrayList<CloudMediaItem>();
		try {
			PictureListQuery selection = new PictureListQuery();
			selection.setCreateTime(dateModified);
			selection.setUseGreater(false);
			selection.setRange(from, count);
			selection.setInsertIndex(fromIndex);
			if(parentPaths != null && !parentPaths.isEmpty()) {
			    selection.setParentPaths(parentPaths);
			}
			List list2 = listener.listItems(12, selection);
			for(Object item: list2) {
				list.add((CloudMediaItem)item);
			}
		}catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return list;
	}
	
	/**
	 * Passes the selection to listItems unwrapped, unlike queryWrappedRecords, which wraps it in
	 * ParcelableSelection first.
	 */
	public List queryRecords(Selection2 selection) {
		List<CloudMediaItem> list = new ArrayList<CloudMediaItem>();
		try {
			List list2 = listener.listItems(12, selection);
			for(Object item: list2) {
				list.add((CloudMediaItem)item);
			}
		}catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return list;
	}
	
	public PictureThumbnailLoader getThumbnailLoader() {
		return mediaSource.getCloudInfo();
	}
	
	public List queryWrappedRecords(Selection2 selection) {
		List<CloudMediaItem> list = new ArrayList<CloudMediaItem>();
		try {
			List list2 = listener.listItems(12, new ParcelableSelection(selection));
			for(Object item: list2) {
				list.add((CloudMediaItem)item);
			}
		}catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return list;
	}

	/**
	 * Runs on the calling thread and logs the elapsed milliseconds at debug level.
	 */
	public List queryAllItems(){
        long begin1 = System.currentTimeMillis();
        List result = PictureGrouper.groupPictures(CloudPictureDao2.getInstance(QuickApp.getContext()).getCloudPicturesOrderByParentPath());
        KLog.debug(LogModule.alone, "耗时="+(System.currentTimeMillis() - begin1));
        return result;
	}
	
	/**
	 * Sends up to three notifications in a fixed order: added ids as a background scan, then the
	 * new selection, then removed ids. Each one is skipped when its input is null or empty.
	 */
	public void applyChanges(int srcType, long[] addedIds, long[] removedIds, CompositeQuery newSelection) {
		if(addedIds != null && addedIds.length > 0) {
			IdInQuery selection = new IdInQuery().setIds(addedIds);
			notifyChange(true, srcType, selection, true);
		}
		if(newSelection != null && newSelection.getSelectionCount() > 0) {
			// Combines newSelection by AND with a type-specific query: srcType 2 adds
			// CompressedQuery, and any other type adds PictureListQuery.
			CompositeQuery wrappedSelection = new CompositeQuery();
			wrappedSelection.addAndSelection(newSelection);
			if(srcType == 2) {
				wrappedSelection.addAndSelection(new CompressedQuery());
			}else {
				wrappedSelection.addAndSelection(new PictureListQuery());
			}
			notifyChange(true, srcType, wrappedSelection, false);
		}
		if(removedIds != null && removedIds.length > 0) {
			IdInQuery selection2 = new IdInQuery().setIds(removedIds);
			notifyChange(false, srcType, selection2, false);
		}
	}
	
	/**
	 * Upper bound on the number of ids passed to a single deleteBatch call.
	 */
	private static final int BATCH_SIZE = 1500;
	
	/**
	 * 把云端ID列表按每批最多BATCH_SIZE项分批处理。
	 * @return 列表为null或空时返回-1，否则返回0
	 */
	public int deleteInBatches(List cloudIds) {
		if(cloudIds == null || cloudIds.isEmpty()) {
			return -1;
		}
		int total = 0;
		int start = 0;
		// With 3200 ids, the batches are [0,1500), [1500,3000) and [3000,3200); the last has 200 <
		// 1500 items, so the loop breaks. With exactly 3000 ids, the third subList is [3000,3000),
		// which is empty and ends the loop.
		int end = Math.min(BATCH_SIZE, cloudIds.size());
		List ids;
		while(!(ids = cloudIds.subList(start, end)).isEmpty()) {
			deleteBatch(ids);
			if(ids.size() < BATCH_SIZE) {
				break;
			}
			start += BATCH_SIZE;
			end += BATCH_SIZE;
			end = Math.min(end, cloudIds.size());
		}
		return total;
	}
	
	/**
	 * Looks up the cloud ids through EngineOperator.queryBackupList and collects each item's
	 * positive getDateModified value. It sends those values as system ids in a notifyChange with
	 * added=true and type 1. A null response ends the batch without notifying.
	 */
	private void deleteBatch(List cloudIds) {
		List<CloudMediaItem> response = EngineOperator.queryBackupList(cloudIds);
		if(response == null) {
			return ;
		}
		ArrayList<Long> systemIds = new ArrayList<Long>(response.size());
		for(CloudMediaItem item : response) {
			if(item.getDateModified() > 0) {
				systemIds.add(item.getDateModified());
			}
		}
		// If no item has a positive value, an empty id array is still sent.
		SystemIdInQuery idSelection = new SystemIdInQuery();
		long[]  ids = new long[systemIds.size()];
		for(int i=0; i<systemIds.size(); i++) {
			ids[i] = systemIds.get(i);
		}
		idSelection.setSystemIds(ids);
		notifyChange(true, 1, idSelection, false);
	}
}
