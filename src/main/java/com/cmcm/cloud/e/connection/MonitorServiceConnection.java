/*
 * ServiceConnection for the monitor service. It unpacks the engine binder and its two sub-binders
 * into the owning MonitorServiceBinder, then answers every queued bind callback with 1 on success
 * or 2 on any failure. On disconnect it clears the owner's state and drops EngineOperator's
 * monitor-side wrappers.
 */
package com.cmcm.cloud.e.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.binder.IMonitorEngineBinder;
import com.cmcm.cloud.engine.binder.MonitorEngineBinderStub;
import com.cmcm.cloud.engine.binder.ScanManagerBinderStub;
import com.cmcm.cloud.engine.binder.UserInfoManagerBinderStub;

/**
 * 监控连接
 */

class MonitorServiceConnection implements ServiceConnection {
	final MonitorServiceBinder owner;

	MonitorServiceConnection(MonitorServiceBinder owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		KLog.info(LogModule.alone, "monitor service connected");
		boolean connected = false;
		// The finally block answers the queued callbacks and clears connecting whether
		// connectBinders returns or throws. connected stays false unless connectBinders returns
		// true.
		try {
			connected = connectBinders(service);
		} catch (RemoteException e) {
			KLog.error(LogModule.alone,
					"KMonitorServiceConnection onServiceConnected "
							+ KLog.describeThrowable(e));
		} catch (Exception e) {
			KLog.error(LogModule.alone,
					"KMonitorServiceConnection onServiceConnected "
							+ KLog.describeThrowable(e));
		} finally {
			// 通知等待的回调: 1 成功, 2 失败
			for (BindCallback callback : owner.pendingCallbacks)
				callback.onResult(connected ? 1 : 2);
			owner.pendingCallbacks.clear();
			owner.connecting = false;
		}
	}

	/**
	 * Returns false at the first missing binder. scanManager or userInfoManager may already be
	 * stored on the owner when a later step fails. engineBinder is stored last, under the owner's
	 * lock, so isConnected stays false until all three binders exist.
	 */
	private boolean connectBinders(IBinder service) throws RemoteException {
		IMonitorEngineBinder engineBinder = MonitorEngineBinderStub
				.asInterface(service);
		if (engineBinder == null) {
			KLog.error(LogModule.alone, "engineBinder is null");
			return false;
		}

		IBinder scanManagerBinder = engineBinder.getStatusBinder();
		if (scanManagerBinder == null) {
			KLog.error(LogModule.alone, "scanManagerBinder is null");
			return false;
		}

		owner.scanManager = ScanManagerBinderStub
				.asInterface(scanManagerBinder);
		if (owner.scanManager == null) {
			KLog.error(LogModule.alone, "mScanManager is null");
			return false;
		}

		IBinder userInfoManagerBinder = engineBinder.getEventBinder();
		if (userInfoManagerBinder == null) {
			KLog.error(LogModule.alone, "userInfoManagerBinder is null");
			return false;
		}

		owner.userInfoManager = UserInfoManagerBinderStub
				.asInterface(userInfoManagerBinder);
		if (owner.userInfoManager == null) {
			KLog.error(LogModule.alone, "mUserInfoManager is null");
			return false;
		}

		synchronized (owner.lock) {
			owner.engineBinder = engineBinder;
		}
		return true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		KLog.info(LogModule.alone, "monitor service disconnected");
		// The state is reset here without unbinding, and the engine wrappers are dropped so
		// EngineOperator rebuilds them after the next connect.
		owner.resetState();
		EngineOperator.releaseEngineProxy();
	}
}
