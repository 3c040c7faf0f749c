/*
 * Declares the task controller calls that TaskBinderProxy sends and TaskBinderStub dispatches, as
 * codes 1 to 7 in declaration order.
 */
package com.cmcm.cloud.engine.binder;

import android.os.RemoteException;

import com.cmcm.cloud.task2.TaskConfig;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;

import java.util.List;

/**
 * Binder contract of one task controller of the core service. Served by EngineBinder.
 */
public interface TaskBinder extends android.os.IInterface {

    void removeTask(int id) throws RemoteException;

    void setConfig(TaskState config) throws RemoteException;

    void start() throws RemoteException;

    void addTask(TaskConfig task) throws RemoteException;

    TaskConfig getCurrentTask() throws RemoteException;

    TaskSummaryInfo getTaskStatus() throws RemoteException;

    /**
     * Takes a nullable status plus two ints; the returned raw list is read back with the stub's
     * class loader.
     */
    List getTasks(TaskStatus status, int start, int limit) throws RemoteException;
}
