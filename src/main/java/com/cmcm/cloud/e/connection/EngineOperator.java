/*
 * Static entry point that binds two Android services and hands out cached wrappers around their
 * binders. init starts the cloud library once, binds the core connection through
 * CloudServiceConnector and the monitor connection through MonitorServiceBinder, then initializes
 * a shared UiEngineManager; uninit reverses these steps. getScanManager and getEngineProxy build
 * wrappers over monitor binders, and releaseEngineProxy drops them. The four task getters build
 * wrappers over core binders, and stopCoreClients drops them. The backup-list helpers call the
 * monitor engine binder directly and turn a missing binder or a RemoteException into a default
 * result.
 */
package com.cmcm.cloud.e.connection;

import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.cloud.CloudInitializer;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.engine.CloudInfoSource;
import com.cmcm.cloud.engine.binder.IMonitorEngineBinder;
import com.cmcm.cloud.engine.binder.IScanManagerBinder;
import com.cmcm.cloud.engine.binder.TaskBinder;
import com.cmcm.cloud.engine.binder.UserInfoManagerBinder;
import com.cmcm.cloud.engine.task.CloudDeleteController;
import com.cmcm.cloud.engine.task.CloudMediaOperation;
import com.cmcm.cloud.engine.task.CloudRestoreController;
import com.cmcm.cloud.engine.task.CloudScanController;
import com.cmcm.cloud.engine.task.CloudTaskController;
import com.cmcm.cloud.engine.task.CloudTaskMonitor;
import com.cmcm.cloud.engine.task.QuotaChecker;
import com.cmcm.cloud.engine.task.UserOperator;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.recover.protocol.AccountInfo;
import com.cmcm.cloud.service.QuickPicService;

import java.util.Collections;
import java.util.List;

public class EngineOperator {
    // 是否初始化
	private static boolean initialized = false;
	/**
	 * Shared UiEngineManager. getController creates it on demand and uninit clears it.
	 */
	private static UiEngineManager controller = null;
	/**
	 * The cached wrappers below are built lazily by their getters. engineProxy and scanManager
	 * depend on the monitor service, and releaseEngineProxy clears them; the four core-side ones
	 * are cleared by stopCoreClients.
	 */
	private static CloudScanController engineProxy;
	private static UserOperator scanManager;
	private static CloudTaskMonitor coreClient;
	private static CloudTaskController appClient;
	private static QuotaChecker userInfoClient;
	private static CloudRestoreController coreOperator;
	private static CloudDeleteController monitorOperator;
	private static CloudMediaOperation quickPicModel;
	/**
	 * Makes CloudInitializer.startCloud run at most once per process; nothing here ever resets it,
	 * not even uninit.
	 */
	private static boolean libraryLoaded = false;

	/**
	 * The cloud library is started before any service is bound or the controller is initialized.
	 */
	public static void init() {
		ensureLibraryLoaded();
		initEngines(false);
	}

	private static void ensureLibraryLoaded() {
		// The flag is set before startCloud runs, and other threads block on the class lock until
		// startCloud returns.
		synchronized (EngineOperator.class) {
			if (!libraryLoaded) {
				libraryLoaded = true;
                // 云服务初始化
				CloudInitializer.startCloud(AppContext.getContext());
			}
		}
	}

	/**
	 * When reInitCoreServiceOnly is true, the core service is rebound unconditionally. When it is
	 * false, the core service is bound only if it is not connected and CloudServiceConnector
	 * reports the engine available. The monitor service is bound whenever it is not connected, so
	 * it is bound in either case.
	 */
	private static void initEngines(boolean reInitCoreServiceOnly) {
		synchronized (EngineOperator.class) {
			initialized = true;
		}

		KLog.debug(LogModule.alone, "KEngineOperatorEntry init");
		if (reInitCoreServiceOnly) {
			// A null callback means nobody is told the bind result.
			bindCoreService(null);
		} else if (!isCoreBound() && isMonitorBinding()) {
			bindCoreService(null);
			KLog.info(LogModule.alone,
					"try to bind service when service running");
		}

		if (!isMonitorBound()) {
			bindMonitorService(null);
		}

		// getController reuses an existing controller, but initialize runs on every initEngines
		// call.
		controller = getController();
		controller.initialize();
	}

	/**
	 * Clears the initialized flag, then detaches and releases the controller. Unless init has set
	 * the flag again in the meantime, it also tears down the core connection and the monitor
	 * connection.
	 */
	public static void uninit(boolean stopServices) {
		synchronized (EngineOperator.class) {
			initialized = false;
		}

		KLog.debug(LogModule.alone, "KEngineOperatorEntry uninit");
		// The controller is copied into a local first, so it can still be released after the
		// static field is nulled.
		UiEngineManager controller = EngineOperator.controller;
		synchronized (EngineOperator.class) {
			// The field is cleared only if no init has run since the flag was cleared above.
			if (!initialized) {
				EngineOperator.controller = null;
			}
		}

		if (controller != null) {
			// The quick-pic model is dropped before release because getQuickPicModel builds it
			// from this controller's providers.
			resetQuickPicModel();
			controller.release();
		}

		// If init ran concurrently, the services it relies on are left bound.
		if (initialized) {
			KLog.info(LogModule.alone, "init again");
			return;
		}

		if (isCoreBound()) {
			KLog.info(LogModule.alone, "stop core service");
			// The engine is disconnected first, then the core-side wrappers are dropped so they do
			// not outlive the connection, and only then is the service unbound.
			CloudServiceConnector.getInstance().disconnectEngine();
			stopCoreClients();
			CloudServiceConnector.getInstance().unbind();
		} else {
			KLog.debug(LogModule.alone, "service has not been binded");
		}

		if (isMonitorBound()) {
			KLog.info(LogModule.alone, "stop monitor service");
			// release runs whenever the monitor is connected. Dropping the monitor wrappers,
			// unbinding and stopping QuickPicService happen only when stopServices is true, so
			// uninit(false) leaves the monitor service bound.
			MonitorServiceBinder.getInstance().release();
			if (stopServices) {
				releaseEngineProxy();
				MonitorServiceBinder.getInstance().unbind();
				QuickPicService.stop(AppContext.getContext());
			}
		}
	}

	public synchronized static UiEngineManager getController() {
		if (controller == null) {
			controller = new UiEngineManager();
		}

		return controller;
	}

	/**
	 * Throws with code 0 when the monitor service is not connected. Otherwise it builds the
	 * UserOperator once from the monitor's user info manager and caches it.
	 */
	public static synchronized UserOperator getScanManager()
			throws EngineUnavailableException {
		if (!MonitorServiceBinder.getInstance().isConnected()) {
			throw new EngineUnavailableException(0);
		}

		if (scanManager == null) {
			scanManager = new UserOperator(MonitorServiceBinder.getInstance()
					.getUserInfoManager());
		}

		return scanManager;
	}

	/**
	 * Throws with code 1 when the monitor is not connected. It returns null without caching when
	 * the scan manager binder is missing, so a later call tries again.
	 */
	public static synchronized CloudScanController getEngineProxy()
			throws EngineUnavailableException {
		if (!MonitorServiceBinder.getInstance().isConnected()) {
			throw new EngineUnavailableException(1);
		}

		if (engineProxy == null) {
			IScanManagerBinder binder = getEngineConfig();
			if (binder == null) {
				return null;
			}

			engineProxy = new CloudScanController(binder);
		}

		return engineProxy;
	}

	/**
	 * Throws with code 1 when the core service is not connected. It returns null without caching
	 * when the task controller binder is missing; otherwise it caches one CloudTaskMonitor. The
	 * next three getters follow the same pattern.
	 */
	public static synchronized CloudTaskMonitor getCoreClient()
			throws EngineUnavailableException {
		if (!isCoreBound()) {
			throw new EngineUnavailableException(1);
		}

		if (coreClient == null) {
			TaskBinder clientSource = getScanConfig();
			if (clientSource == null) {
				return null;
			}

			coreClient = new CloudTaskMonitor(clientSource);
		}

		return coreClient;
	}

	/**
	 * Wraps the autobackup controller binder.
	 */
	public static synchronized CloudTaskController getAppClient()
			throws EngineUnavailableException {
		if (!isCoreBound()) {
			throw new EngineUnavailableException(1);
		}

		if (appClient == null) {
			TaskBinder binder = getAppConfig();
			if (binder == null) {
				return null;
			}

			appClient = new CloudTaskController(binder);
		}

		return appClient;
	}

	/**
	 * Wraps the restore controller binder.
	 */
	public static synchronized CloudRestoreController getCoreOperator()
			throws EngineUnavailableException {
		if (!isCoreBound()) {
			throw new EngineUnavailableException(1);
		}

		if (coreOperator == null) {
			TaskBinder operatorSource = getCoreScanConfig();
			if (operatorSource == null) {
				return null;
			}

			coreOperator = new CloudRestoreController(operatorSource);
		}

		return coreOperator;
	}

	/**
	 * Wraps the cloud delete controller binder.
	 */
	public static synchronized CloudDeleteController getMonitorOperator()
			throws EngineUnavailableException {
		if (!isCoreBound()) {
			throw new EngineUnavailableException(1);
		}

		if (monitorOperator == null) {
			TaskBinder binder = getMonitorScanConfig();
			if (binder == null) {
				return null;
			}

			monitorOperator = new CloudDeleteController(binder);
		}

		return monitorOperator;
	}

	/**
	 * Built from both providers of the shared controller, creating the controller if needed. After
	 * resetQuickPicModel, the next call rebuilds it against the current controller.
	 */
	public static synchronized CloudMediaOperation getQuickPicModel() {
		if (quickPicModel == null) {
			quickPicModel = new CloudMediaOperation(getController()
					.getEngineProvider(), getController().getMonitorProvider());
		}

		return quickPicModel;
	}

	/**
	 * Not cached here; each call returns the controller's current monitor provider.
	 */
	public static synchronized CloudInfoSource getModel() {
		return getController().getMonitorProvider();

	}

	/**
	 * Needs only the app context, so it does not depend on either binding and nothing in this
	 * class clears it.
	 */
	public static synchronized QuotaChecker getUserInfoClient() {
		if (userInfoClient == null) {
			userInfoClient = new QuotaChecker(AppContext.getContext());
		}

		return userInfoClient;
	}

	/**
	 * Each listener is cleared before its reference is dropped. The next call to the matching
	 * getter builds a fresh wrapper.
	 */
	public static synchronized void stopCoreClients() {
		if (coreClient != null) {
			coreClient.clearListener();
			coreClient = null;
		}

		if (appClient != null) {
			appClient.clearListener();
			appClient = null;
		}

		if (coreOperator != null) {
			coreOperator.clearListener();
			coreOperator = null;
		}

		if (monitorOperator != null) {
			monitorOperator.clearListener();
			monitorOperator = null;
		}
	}

	/**
	 * Called by uninit(true) and by MonitorServiceConnection when the monitor disconnects. It
	 * invokes startScan on any cached proxy, then drops both monitor-side wrappers.
	 */
	public static synchronized void releaseEngineProxy() {
		if (engineProxy != null) {
			engineProxy.startScan();
		}
		engineProxy = null;
		scanManager = null;
	}

	public static synchronized void resetQuickPicModel() {
		quickPicModel = null;
	}

	// Engine Config
	public static IScanManagerBinder getEngineConfig() {
		// MonitorServiceBinder returns null here, and from the next two monitor accessors, until
		// its engine binder is set.
		return MonitorServiceBinder.getInstance().getScanManager();
	}

	public static UserInfoManagerBinder getCoreConfig() {
		return CloudServiceConnector.getInstance().getUserInfoManager();
	}

	public static UserInfoManagerBinder getMonitorConfig() {
		return MonitorServiceBinder.getInstance().getUserInfoManager();
	}

	public static IMonitorEngineBinder getEngineBinder() {
		return MonitorServiceBinder.getInstance().getEngine();
	}

	/**
	 * The getters above treat a null result from these core-side accessors as unavailable and
	 * return null.
	 */
	public static TaskBinder getScanConfig() {
		return CloudServiceConnector.getInstance().getTaskController();
	}

	public static TaskBinder getAppConfig() {
		return CloudServiceConnector.getInstance().getAutobackupController();
	}

	public static TaskBinder getCoreScanConfig() {
		return CloudServiceConnector.getInstance().getRestoreController();
	}

	public static TaskBinder getMonitorScanConfig() {
		return CloudServiceConnector.getInstance().getCloudDeleteController();
	}

	public static void bindCoreService(BindCallback callback) {
		KLog.debug(LogModule.alone, "bindCoreService");
		CloudServiceConnector.getInstance().connect(callback);
	}

	public static void bindMonitorService(BindCallback callback) {
		KLog.debug(LogModule.alone, "bindMonitorService");
		MonitorServiceBinder.getInstance().bind(callback);
	}

	/**
	 * Delegates to CloudServiceConnector, not to the monitor binder. initEngines uses it to decide
	 * whether to bind the core service.
	 */
	public static boolean isMonitorBinding() {
		return CloudServiceConnector.isEngineAvailable();
	}

	public static boolean isCoreBound() {
		return CloudServiceConnector.getInstance().isConnected();
	}

	public static boolean isMonitorBound() {
		return MonitorServiceBinder.getInstance().isConnected();
	}

	/**
	 * Returns 0 in three cases: no account is stored, its name or token is empty, or the monitor
	 * is not connected (EngineUnavailableException). Otherwise it returns loginCheck's result for
	 * the stored credentials.
	 */
	public static int getScanCount() {
		int count = 0;
		AccountInfo info = AccountPrefs.getInstance(AppContext.getContext())
				.toAccountInfo();
		if (info != null && !TextUtils.isEmpty(info.getAccountName())
				&& !TextUtils.isEmpty(info.getToken())) {
			try {
				count = EngineOperator.getScanManager().loginCheck(info.getAccountName(),
						info.getToken());
			} catch (EngineUnavailableException e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Returns the monitored paths. If the engine binder is missing or the remote call fails, it
	 * returns an empty list.
	 */
	public static List getBackupList() {
		try {
			IMonitorEngineBinder engineBinder = EngineOperator.getEngineBinder();
			if (engineBinder != null) {
				return engineBinder.getMonitoredPaths();
			}
		} catch (RemoteException e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}

		return Collections.EMPTY_LIST;
	}

	/**
	 * Sends the given paths to removePaths on the engine. It does nothing without a binder, and a
	 * remote failure is only logged.
	 */
	public static void setBackupList(List paths) {
		try {
			IMonitorEngineBinder engineManager = EngineOperator.getEngineBinder();
			if (engineManager != null) {
				engineManager.removePaths(paths);
			}
		} catch (RemoteException e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
	}

	/**
	 * A null list is sent as an empty one. Returns true only if addPaths completed; it returns
	 * false when the binder is missing or the call threw.
	 */
	public static boolean addBackupList(List paths) {
		try {
			if (paths == null) {
				paths = Collections.EMPTY_LIST;
			}

			IMonitorEngineBinder engineManager = EngineOperator
					.getEngineBinder();
			if (engineManager != null) {
				engineManager.addPaths(paths);
				return true;
			}
		} catch (RemoteException e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}

		return false;

	}

	/**
	 * Unlike getBackupList, this returns null rather than an empty list on a missing binder or a
	 * remote failure, so callers must check for null.
	 */
	public static List queryBackupList(List paths) {
		try {
			IMonitorEngineBinder engineManager = EngineOperator
					.getEngineBinder();
			if (engineManager != null) {
				return engineManager.filterPaths(paths);
			}
		} catch (RemoteException e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return null;
	}

	/**
	 * Goes through getQuickPicModel, so the first call may create both the model and the
	 * controller.
	 */
	public static List getQuickPicList() {
		return getQuickPicModel().queryAllItems();
	}

}
