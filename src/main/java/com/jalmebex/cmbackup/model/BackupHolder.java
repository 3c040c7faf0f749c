/*
 * Plain holder pairing an AsyncImageTask with a CloudMediaItem in two public mutable fields.
 */
package com.jalmebex.cmbackup.model;

import com.jalmebex.ui.backup.image.AsyncImageTask;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

public class BackupHolder {
    public AsyncImageTask uiModel;
    public CloudMediaItem task;
}
