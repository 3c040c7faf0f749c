/*
 * Pairs a cloud media item with an image task for one grid entry; both public fields stay null
 * until assigned.
 */
package com.jalmebex.ui.backup.cloud;

import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.jalmebex.ui.backup.image.AsyncImageTask;

class TrimItemData {
    public CloudMediaItem cloudPhoto;
    public AsyncImageTask backupItem;
}
