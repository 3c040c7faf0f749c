/*
 * Static helpers that initialise the engine connection and then bind either the monitor or the
 * core service, passing the caller's BindCallback through; BindCheckTask uses the core variant.
 */
package com.cmcm.cloud.manager;

import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.e.connection.BindCallback;
import com.cmcm.cloud.e.connection.EngineOperator;

/**
 * 负责绑定service的工具类
 */
public class ServiceBinder {

    /**
     * BindMonitor服务
     */
    public static void bindMonitorService(BindCallback bindCallback) {
        KLog.info(LogModule.alone, "bind Monitor Servece For UI");
        EngineOperator.init();
        EngineOperator.bindMonitorService(bindCallback);
    }

    /**
     * 绑定Core服务
     */
    public static void bindCoreService(BindCallback bindCallback) {
        KLog.info(LogModule.alone, "bind CoreServece For UI");
        EngineOperator.init();
        EngineOperator.bindCoreService(bindCallback);
    }

}
