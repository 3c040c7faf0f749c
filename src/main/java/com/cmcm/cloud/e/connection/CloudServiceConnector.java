/*
 * Singleton that binds to CloudCoreService and keeps the engine and task binders that
 * CoreServiceConnection fills in once the service connects. connect queues BindCallbacks and
 * starts at most one bind at a time, guarded by bound. The connection later answers the queue with
 * 1 or 2 and clears bound. isConnected and the getters look only at engine, which is set and
 * cleared under lock. resetState drops the binders, both in unbind and when the service
 * disconnects.
 */
package com.cmcm.cloud.e.connection;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.BackupServiceLauncher;
import com.cmcm.cloud.engine.binder.ICloudEngineBinder;
import com.cmcm.cloud.engine.binder.TaskBinder;
import com.cmcm.cloud.engine.binder.UserInfoManagerBinder;
import com.cmcm.cloud.engine.ui.binder.CloudUiLogic;
import com.cmcm.cloud.service.CloudCoreService;

import java.util.ArrayList;
import java.util.List;

class CloudServiceConnector {

	private static CloudServiceConnector instance;
	/**
	 * Callbacks waiting for the result of the current bind. connect fills it, and it is drained
	 * either in connect when binding cannot start or by CoreServiceConnection.onServiceConnected.
	 */
	List pendingCallbacks = new ArrayList();
	private CoreServiceConnection connection;
	/**
	 * True while a bind is in flight, not while connected. The connection clears it after
	 * answering the queued callbacks.
	 */
	boolean bound;
	final Object lock = new Object();
	/**
	 * Non-null exactly when connected; isConnected and every controller getter key off it.
	 */
	ICloudEngineBinder engine;
	/**
	 * These binders are assigned by CoreServiceConnection.bindEngine before engine is published,
	 * so they are already set by the time engine becomes non-null.
	 */
	TaskBinder backupController;
	TaskBinder autobackupController;
	TaskBinder restoreController;
	TaskBinder cloudDeleteController;
	UserInfoManagerBinder userInfoManager;
	CloudUiLogic uiLogic;

	private CloudServiceConnector() {

	}

	/**
	 * Creates the singleton on first use. The second null check inside the class lock stops two
	 * racing threads from each building an instance.
	 */
	public static CloudServiceConnector getInstance() {
		if (instance == null) {
			synchronized (CloudServiceConnector.class) {
				if (instance == null) {
					instance = new CloudServiceConnector();
				}
			}
		}
		return instance;
	}

	/**
	 * Clears the engine callback and asks the engine to shut down, all while holding lock, and
	 * swallows RemoteException. It neither unbinds nor resets local state, so engine stays set
	 * until unbind or a service disconnect.
	 */
	public void disconnectEngine() {
		synchronized (lock) {
			if (engine != null) {
				try {
					engine.registerCallback(null);
					engine.shutdown();
				} catch (RemoteException e) {
				}
			}
		}
	}

	public boolean isConnected() {
		synchronized (lock) {
			return engine != null;
		}
	}

	/**
	 * Unbinds if a connection exists, logging rather than throwing on failure. It then resets
	 * state in every case, which also nulls connection so the next connect builds a fresh one.
	 */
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
	 * onReady always fires first. onResult then arrives as 1 at once when already connected, as 2
	 * from here if binding cannot start, or later from the connection. A null callback still
	 * triggers a bind.
	 */
	public void connect(BindCallback callback) {
		if(callback != null)
			callback.onReady();
		if (isConnected()) {
			if (callback != null) {
				callback.onResult(1);
			}
		} else {
			if (callback != null) {
				pendingCallbacks.add(callback);
			}
			// bound prevents a second bind while one is pending. If starting or binding throws or
			// fails, bound is cleared and the queued callbacks are answered.
			if (!bound) {
				bound = true;
				Context context = AppContext.getContext();
				Intent intent = new Intent(context, CloudCoreService.class);
				if (connection == null) {
					connection = new CoreServiceConnection(this);
				}
				try {
					context.startService(intent);
					// startService keeps the service running beyond this binding. A false return
					// from bindService means no connection callback will follow, so the failure is
					// handled just below.
					if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
						bound = false;
					}
				} catch (Exception e) {
					bound = false;
					KLog.error(LogModule.alone, KLog.describeThrowable(e));
				}
				// A bind that failed to start answers the waiting callbacks with 2, as a failed
				// connect does.
				if (!bound) {
					for (BindCallback waiting : (List<BindCallback>) pendingCallbacks) {
						waiting.onResult(2);
					}
					pendingCallbacks.clear();
				}
			}
		}
	}

	/**
	 * Clears engine, the four task controllers, connection and bound under lock. userInfoManager
	 * and uiLogic keep their values, but getUserInfoManager still returns null because engine is
	 * cleared.
	 */
	final void resetState() {
		synchronized (lock) {
			connection = null;
			engine = null;
			backupController = null;
			autobackupController = null;
			restoreController = null;
			cloudDeleteController = null;
			bound = false;
		}
	}

	/**
	 * Every getter returns null while disconnected, even if an older binder is still held in the
	 * field.
	 */
	public TaskBinder getTaskController() {
		return isConnected() ? backupController : null;
	}

	public TaskBinder getAutobackupController() {
		return isConnected() ? autobackupController : null;
	}

	public TaskBinder getRestoreController() {
		return isConnected() ? restoreController : null;
	}

	public TaskBinder getCloudDeleteController() {
		return isConnected() ? cloudDeleteController : null;
	}

	public UserInfoManagerBinder getUserInfoManager() {
		return isConnected() ? userInfoManager : null;
	}

	/**
	 * Asks BackupServiceLauncher whether the service is running, which is independent of this
	 * connector's own binding state.
	 */
	public static boolean isEngineAvailable() {
		return BackupServiceLauncher.isCloudServiceRunning();
	}

}
