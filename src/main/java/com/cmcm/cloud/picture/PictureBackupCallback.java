/*
 * Passes one picture's transfer events to an ItemUpdateListener, under task type 12 and the item's
 * list position. On a zero finish code it first has the owning prefetcher record the picture as
 * uploaded.
 */
package com.cmcm.cloud.picture;

import com.cmcm.cloud.photo.TransferCallback;
import com.cmcm.cloud.prefetch.ItemUpdateListener;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

/**
 * 图片备份回调
 * 
 */
class PictureBackupCallback implements TransferCallback {

	final PictureBackupPrefetcher owner;
	
	private final int taskType;

	private CloudMediaItem picture;
	
	private int position;
	
	private final ItemUpdateListener listener;

	public PictureBackupCallback(PictureBackupPrefetcher owner, CloudMediaItem picture, int position, ItemUpdateListener listener) {
		super();
		this.owner = owner;
		this.taskType = 12;
		this.picture = picture;
		this.position = position;
		this.listener = listener;
	}

	@Override
	public void onStart() {
        if (listener != null) {
            listener.onTextUpdated(taskType, position, picture.getName());
        }
	}

	@Override
    public void onProgress(long size) {
        if (listener != null) {
        	// Reports the given size against picture.getSize2() as the total.
        	listener.onTimeUpdated(taskType, position, picture.getName(), size, picture.getSize2());
        }
    }

	@Override
	public void onFinish(int errorCode) {
		if (errorCode == 0 && picture != null) {
			// The database row is updated before the listener hears of the finish.
			owner.saveUploadedPicture(picture);
		}
		
        if (listener != null) {
        	listener.onCountUpdated(taskType, position, picture.getName(), errorCode);
        }
		
	}
}
