/*
 * Process-wide holder for the monitor service binding. bind starts and binds QuickPicService and
 * queues callbacks, and MonitorServiceConnection fills in the three binders once the service
 * connects. engineBinder is the only test of whether the binding is connected, so the getters
 * return null until it is set. resetState runs on unbind or disconnect and clears every binder and
 * flag, so a later bind starts over.
 */
package com.cmcm.cloud.e.connection;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.engine.binder.IMonitorEngineBinder;
import com.cmcm.cloud.engine.binder.IScanManagerBinder;
import com.cmcm.cloud.engine.binder.UserInfoManagerBinder;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.service.QuickPicService;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控服务绑定
 */

class MonitorServiceBinder {
	private static MonitorServiceBinder instance;

	IScanManagerBinder scanManager;
	IMonitorEngineBinder engineBinder;
	UserInfoManagerBinder userInfoManager;
	/**
	 * True from the start of a bind until the connection answers or the bind fails to start. While
	 * it is true, further bind calls only queue their callback.
	 */
	boolean connecting;
	/**
	 * Callbacks waiting on the bind in flight. The connection, or a bind that fails to start,
	 * answers and clears them.
	 */
	List<BindCallback> pendingCallbacks = new ArrayList<>();
	private MonitorServiceConnection connection;
	/**
	 * Guards reads and writes of engineBinder, and also the clearing done in resetState.
	 */
	final Object lock = new Object();

	private MonitorServiceBinder() {
		super();
	}

	public static MonitorServiceBinder getInstance() {
		if (instance == null) {
			synchronized (MonitorServiceBinder.class) {
				if (instance == null) {
					instance = new MonitorServiceBinder();
				}
			}
		}
		return instance;
	}

	/**
	 * Calls startMonitoring on the engine if it is present and ignores a RemoteException; it does
	 * not unbind.
	 */
	public void release() {
		synchronized (lock) {
			if (engineBinder != null) {
				try {
					engineBinder.startMonitoring();
				} catch (RemoteException e) {
				}
			}
		}
	}

	public boolean isConnected() {
		synchronized (lock) {
			return engineBinder != null;
		}
	}

	public void unbind() {
		Context context = AppContext.getContext();
		if (connection != null) {
			try {
				context.unbindService(connection);
			} catch (Exception e) {
				KLog.error(LogModule.alone, KLog.describeThrowable(e));
			}
		}

		resetState();
	}

	/**
	 * onReady fires for every non-null callback first, and an already connected binder answers 1
	 * at once. For example, with two binds before connect, the first starts binding and the second
	 * only queues, and both later get 1 or 2.
	 */
	public void bind(BindCallback callback) {
		if (callback != null) {
			callback.onReady();
		}

		if (isConnected()) {
			if (callback != null) {
				callback.onResult(1);
	        }
			return;
		}

		if (callback != null) {
        	pendingCallbacks.add(callback);
        }
		if (connecting) {
			return;
		}
		connecting = true;

		Context context = AppContext.getContext();
		Intent bindIntent = new Intent(context, QuickPicService.class);

		if (connection == null) {
			connection = new MonitorServiceConnection(this);
		}

		try {
			// startService runs before bindService. If bindService returns false, no connection
			// callback will arrive, so connecting is cleared.
			context.startService(bindIntent);
			if (!context.bindService(bindIntent, connection,
					Context.BIND_AUTO_CREATE)) {
				connecting = false;
			}
		} catch (Exception e) {
			connecting = false;
			KLog.error(LogModule.alone, KLog.describeThrowable(e));
		}
		// A bind that failed to start answers the waiting callbacks with 2, as a failed connect
		// does.
		if (!connecting) {
			for (BindCallback waiting : pendingCallbacks)
				waiting.onResult(2);
			pendingCallbacks.clear();
		}
	}

	/**
	 * Nulling connection makes the next bind create a new MonitorServiceConnection.
	 */
	void resetState() {
		synchronized (lock) {
			connection = null;
			engineBinder = null;
			scanManager = null;
			userInfoManager = null;
			connecting = false;
		}
	}

	/**
	 * These getters return null unless engineBinder is set, even when their own field still holds
	 * a value left by a partial connect.
	 */
	public IScanManagerBinder getScanManager() {
		return isConnected() ? scanManager : null;
	}

	public UserInfoManagerBinder getUserInfoManager() {
		return isConnected() ? userInfoManager : null;
	}

	public IMonitorEngineBinder getEngine() {
		return isConnected() ? engineBinder : null;
	}
}
