/*
 * Declares the monitor calls that MonitorEngineBinderProxy sends and MonitorEngineBinderStub
 * dispatches, as transaction codes 1 to 8 in declaration order.
 */
package com.cmcm.cloud.engine.binder;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract of the monitor service. Served by engine.binder.CloudServiceBinder.
 */
public interface IMonitorEngineBinder extends android.os.IInterface {

    IBinder getEventBinder() throws RemoteException;

    IBinder getStatusBinder() throws RemoteException;

    void setLogEnabled(boolean on) throws RemoteException;

    void startMonitoring() throws RemoteException;

    /**
     * The lists are raw and cross the process boundary through Parcel.writeList, so their elements
     * must be types writeList can carry.
     */
    List getMonitoredPaths() throws RemoteException;

    void addPaths(List list) throws RemoteException;

    void removePaths(List list) throws RemoteException;

    List filterPaths(List items) throws RemoteException;
}
