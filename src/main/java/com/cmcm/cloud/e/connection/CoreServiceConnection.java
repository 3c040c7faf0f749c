/*
 * ServiceConnection that turns the CloudCoreService binder into the typed binders stored on its
 * CloudServiceConnector. On connect it first resolves the UI logic binder, then the engine, its
 * four task binders and the user info binder. It publishes engine last, under the owner's lock, so
 * isConnected turns true only after the rest is set. The finally block answers every queued
 * BindCallback with 1 on success or 2 on any failure, then clears the owner's bound flag. On
 * disconnect it resets the owner and stops the core clients through EngineOperator.
 */
package com.cmcm.cloud.e.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.binder.CloudEngineBinderStub;
import com.cmcm.cloud.engine.binder.ICloudEngineBinder;
import com.cmcm.cloud.engine.binder.TaskBinderStub;
import com.cmcm.cloud.engine.binder.UserInfoManagerBinderStub;
import com.cmcm.cloud.engine.task.binder.ScanResultHub;
import com.cmcm.cloud.engine.ui.binder.CloudUiLogicStub;
import com.cmcm.cloud.service.binder.CloudServiceBinder;
import com.cmcm.cloud.service.binder.CloudServiceBinderStub;

import java.util.List;

class CoreServiceConnection implements ServiceConnection {

	/**
	 * The connector whose fields this connection fills and whose callback queue it drains.
	 */
	final CloudServiceConnector owner;

	CoreServiceConnection(CloudServiceConnector o) {
		owner = o;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		KLog.info(LogModule.alone, "core service connected");
		// 1 = connected, 2 = failed; reported to every pending callback
		int result = 2;
		// A null binder, a failed step or any exception returns early with result still 2. The
		// finally block runs either way, so the queued callbacks are always answered.
		try {
			CloudServiceBinder serviceBinder = CloudServiceBinderStub.asInterface(service);
			if (serviceBinder == null) {
				KLog.error(LogModule.alone, "serviceBinder is null");
				return;
			}

			if (!bindUiLogic(serviceBinder)) {
				return;
			}

			if (!bindEngine(serviceBinder)) {
				return;
			}

			result = 1;
			KLog.info(LogModule.alone, "cloud engine wrapper login");
			// result is already 1 before this call, so an exception thrown here is logged by the
			// catch blocks while the callbacks still receive 1.
			EngineOperator.getScanCount();
		} catch (RemoteException e) {
			KLog.error(LogModule.alone, "KCloudServiceConnection onServiceConnected "
					+ KLog.describeThrowable(e));
			return;
		} catch (Exception e) {
			KLog.error(LogModule.alone, "KCloudServiceConnection onServiceConnected "
					+ KLog.describeThrowable(e));
			return;
		} finally {
			for (BindCallback c : (List<BindCallback>) owner.pendingCallbacks) {
				c.onResult(result);
			}
			owner.pendingCallbacks.clear();
			// Clearing bound lets a later connect start a fresh bind, whether or not this attempt
			// succeeded.
			owner.bound = false;
		}
	}

	/**
	 * Resolves each binder in a fixed order and returns false at the first null. The mapping is
	 * core binder to backupController, scan manager binder to autobackupController, cloud binder
	 * to restoreController, monitor event binder to cloudDeleteController and monitor binder to
	 * userInfoManager. Binders stored before a failure stay on the owner, but engine is not
	 * published, so the getters still return null.
	 */
	private boolean bindEngine(CloudServiceBinder serviceBinder) throws RemoteException {
		// binding CloudEngine
		IBinder engineBinder = serviceBinder.getEngineBinder();
		if (engineBinder == null) {
			KLog.error(LogModule.alone, "cloudEngine is null");
			return false;
		}
		ICloudEngineBinder engine = CloudEngineBinderStub.asInterface(engineBinder);
		if (engine == null) {
			KLog.error(LogModule.alone, "engineBinder is null");
			return false;
		}
		IBinder backupTaskBinder = engine.getCoreBinder();
		if (backupTaskBinder == null) {
			KLog.error(LogModule.alone, "backupTaskBinder is null");
			return false;
		}
		owner.backupController = TaskBinderStub.asInterface(backupTaskBinder);
		if (owner.backupController == null) {
			KLog.error(LogModule.alone, "mBackupTaskBinder is null");
			return false;
		}
		IBinder autobackupTaskBinder = engine.getScanManagerBinder();
		if (autobackupTaskBinder == null) {
			KLog.error(LogModule.alone, "autobackupTaskBinder is null");
			return false;
		}
		owner.autobackupController = TaskBinderStub.asInterface(autobackupTaskBinder);
		if (owner.autobackupController == null) {
			KLog.error(LogModule.alone, "mAutobackupTaskBinder is null");
			return false;
		}
		IBinder restoreTaskBinder = engine.getCloudBinder();
		if (restoreTaskBinder == null) {
			KLog.error(LogModule.alone, "restoreTaskBinder is null");
			return false;
		}
		owner.restoreController = TaskBinderStub.asInterface(restoreTaskBinder);
		if (owner.restoreController == null) {
			KLog.error(LogModule.alone, "mRestoreTaskBinder is null");
			return false;
		}
		IBinder cloudDeleteTaskBinder = engine.getMonitorEventBinder();
		if (cloudDeleteTaskBinder == null) {
			KLog.error(LogModule.alone, "cloudDeleteTaskBinder is null");
			return false;
		}
		owner.cloudDeleteController = TaskBinderStub.asInterface(cloudDeleteTaskBinder);
		if (owner.cloudDeleteController == null) {
			KLog.error(LogModule.alone, "mCloudDeleteTaskBinder is null");
			return false;
		}
		IBinder userInfoManagerBinder = engine.getMonitorBinder();
		if (userInfoManagerBinder == null) {
			KLog.error(LogModule.alone, "userInfoManagerBinder is null");
			return false;
		}
		owner.userInfoManager = UserInfoManagerBinderStub.asInterface(userInfoManagerBinder);
		if (owner.userInfoManager == null) {
			KLog.error(LogModule.alone, "mUserInfoManager is null");
			return false;
		}
		// engine is assigned last and under lock, so isConnected can only become true once every
		// controller above is set.
		synchronized (owner.lock) {
			owner.engine = engine;
		}
		// Registers the shared ScanResultHub as the engine callback, which disconnectEngine later
		// clears by registering null. A RemoteException here propagates to onServiceConnected,
		// which reports 2 even though engine has already been published.
		owner.engine.registerCallback(ScanResultHub.getInstance());
		return true;
	}

	/**
	 * Fails only when the service returns no UI logic binder. The converted uiLogic is stored
	 * without a null check and plays no part in the connected test.
	 */
	private boolean bindUiLogic(CloudServiceBinder serviceBinder) throws RemoteException {
		// binding cloudUiLogic
		IBinder uiLogicBinder = serviceBinder.getUiLogicBinder();
		if (uiLogicBinder == null) {
			KLog.error(LogModule.alone, "cloudUiLogic is null");
			return false;
		}
		owner.uiLogic = CloudUiLogicStub.asInterface(uiLogicBinder);
		return true;
	}

	/**
	 * resetState makes isConnected false and clears bound, so the next connect starts a new bind.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		KLog.info(LogModule.alone, "core service disconnected");
		owner.resetState();
		EngineOperator.stopCoreClients();
	}
}
