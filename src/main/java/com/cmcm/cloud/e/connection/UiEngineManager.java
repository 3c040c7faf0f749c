/*
 * Builds one module map from the app context and shares it between a CategoryEngineAdapter and a
 * SparseCloudInfoSource, so both providers read the same cache. initialize and release toggle a
 * flag, so repeated calls in the same direction do nothing. initialize applies remote config,
 * release only logs, and a release followed by another initialize applies the config again.
 */
package com.cmcm.cloud.e.connection;

import android.util.SparseArray;

import com.cmcm.cloud.CloudInitializer;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.engine.CategoryEngine;
import com.cmcm.cloud.engine.CategoryEngineAdapter;
import com.cmcm.cloud.engine.CloudInfoSource;
import com.cmcm.cloud.engine.SparseCloudInfoSource;

class UiEngineManager {

	private boolean initialized = false;
	private SparseArray cache;
	private CategoryEngine engineProvider;
	private SparseCloudInfoSource monitorProvider;

	/**
	 * The providers are created here rather than in initialize, so the getters return them whether
	 * or not initialize has run.
	 */
	public UiEngineManager() {
		cache = ModuleFactory.createModuleMap(AppContext.getContext());
		engineProvider = new CategoryEngineAdapter(cache);
		monitorProvider = new SparseCloudInfoSource(cache);
	}

	public void initialize() {
		if (!initialized) {
			initialized = true;
			doInitialize();
		}
	}

	private void doInitialize() {
		KLog.info(LogModule.alone, "KEngineForUI initilize");
		CloudInitializer.applyRemoteConfig(AppContext.getContext());
	}

	public void release() {
		if (initialized) {
			initialized = false;
			doRelease();
		}
	}

	private void doRelease() {
		KLog.info(LogModule.alone, "KEngineForUI release");
	}

	public CategoryEngine getEngineProvider() {
		return engineProvider;
	}

	public CloudInfoSource getMonitorProvider() {
		return monitorProvider;
	}
}
