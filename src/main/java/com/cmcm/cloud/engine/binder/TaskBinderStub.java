/*
 * Server side of the task controller interface, together with the null-flag helpers that both it
 * and TaskBinderProxy use, so Parcelable values are framed the same way in both directions.
 * onTransact checks the token, reads the arguments in the proxy's order, calls the subclass
 * method, and writes a no-exception header followed by any result. asInterface chooses the local
 * object or a proxy.
 */
package com.cmcm.cloud.engine.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.cmcm.cloud.task2.TaskConfig;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;

import java.util.List;

/**
 * Abstract: all seven task methods come from a subclass.
 */
public abstract class TaskBinderStub extends Binder implements TaskBinder {
    /**
     * Must match the token the proxy writes.
     */
    static final String DESCRIPTOR = "com.cmcm.cloud.engine.binder.ITaskBinder";

    /**
     * Class loader for raw list contents, used by the proxy when it reads getTasks replies.
     */
    static final ClassLoader LOADER = TaskBinderStub.class.getClassLoader();

    public TaskBinderStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static TaskBinder asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof TaskBinder)) {
            return new TaskBinderProxy(iBinder);
        }
        return (TaskBinder) queryLocalInterface;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    /**
     * A Parcelable argument or result is preceded by 1, or is a lone 0 when null.
     */
    static void writeNullable(Parcel parcel, Parcelable value, int flags) {
        // Example: a null value writes only 0; readNullable then sees 0 and returns null without
        // calling the creator.
        if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * Reads the flag that writeNullable wrote; any nonzero flag means a full object follows, and
     * the creator consumes the rest of that value.
     */
    static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                parcel.enforceInterface(DESCRIPTOR);
                removeTask(parcel.readInt());
                parcel2.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface(DESCRIPTOR);
                // readNullable must run after enforceInterface, because the token sits in front of
                // the flag.
                setConfig(readNullable(parcel, TaskState.CREATOR));
                parcel2.writeNoException();
                return true;
            case 3:
                parcel.enforceInterface(DESCRIPTOR);
                start();
                parcel2.writeNoException();
                return true;
            case 4:
                parcel.enforceInterface(DESCRIPTOR);
                addTask(readNullable(parcel, TaskConfig.CREATOR));
                parcel2.writeNoException();
                return true;
            case 5:
                parcel.enforceInterface(DESCRIPTOR);
                // Held as a Parcelable so the shared writeNullable helper can write it.
                Parcelable currentTask = getCurrentTask();
                parcel2.writeNoException();
                writeNullable(parcel2, currentTask, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            case 6:
                parcel.enforceInterface(DESCRIPTOR);
                Parcelable taskStatus = getTaskStatus();
                parcel2.writeNoException();
                writeNullable(parcel2, taskStatus, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            case 7:
                parcel.enforceInterface(DESCRIPTOR);
                // The status is read into a local first, so it is consumed before the two ints;
                // Java's left-to-right argument order then yields start, then limit.
                TaskStatus status = readNullable(parcel, TaskStatus.CREATOR);
                List tasks = getTasks(status, parcel.readInt(), parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeList(tasks);
                return true;
            case 1598968902:
                // interface descriptor query
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
