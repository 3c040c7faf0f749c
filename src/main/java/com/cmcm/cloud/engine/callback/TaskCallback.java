/*
 * Binder callback contract that reports a task change with an error code, a type and media items.
 */
package com.cmcm.cloud.engine.callback;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.List;

public interface TaskCallback extends android.os.IInterface
{

    public void notifyTaskChanged(int errorCode, int type, List<CloudMediaItem> items) throws android.os.RemoteException;
}
