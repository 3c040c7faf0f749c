/*
 * Declares a binder callback contract for querying scan state and results. Each method takes a
 * source and returns an int, and may throw RemoteException when the call crosses processes.
 */
package com.cmcm.cloud.engine.callback;

import com.cmcm.cloud.e.model.ScanResult;

import java.util.List;

public interface ScanManagerCallback extends android.os.IInterface
{

    public int queryStatus(int source) throws android.os.RemoteException;

    public int queryTotal(int source, int type) throws android.os.RemoteException;

    /**
     * The list is only sent to the other side; the reply carries back just the int result.
     */
    public int queryItems(int source, int type, List<ScanResult> results) throws android.os.RemoteException;

    public int countItems(int source, int type, List<ScanResult> results) throws android.os.RemoteException;

    public int filterItems(int source, int type, List<ScanResult> results) throws android.os.RemoteException;

    public int queryRange(int source, int start, int count) throws android.os.RemoteException;

    public int queryProgress(int source, int type) throws android.os.RemoteException;
}
