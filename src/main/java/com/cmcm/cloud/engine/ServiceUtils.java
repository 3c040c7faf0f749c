/*
 * Holds the application Context and checks whether a named service appears among the running
 * services that ActivityManager reports. The check can also require that the service was started
 * or has bound clients.
 */
package com.cmcm.cloud.engine;

import android.app.ActivityManager;
import android.content.Context;

import com.cmcm.cloud.common.app.AppContext;

import java.util.List;

public class ServiceUtils {
    /**
     * Read once, when the class is initialized, so AppContext must already hold a context when
     * ServiceUtils is first used.
     */
    public static final Context appContext = AppContext.getContext();

    static boolean isServiceRunning(String className, boolean onlyStarted, boolean onlyBound) {
        List<ActivityManager.RunningServiceInfo> serviceList = null;
        ActivityManager mngr = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Integer.MAX_VALUE asks for every running service. Any exception leaves the list
            // null, which is reported as not running.
            serviceList = mngr.getRunningServices(Integer.MAX_VALUE);
        } catch (Exception e) {
        }
        if (serviceList == null || serviceList.size() <= 0) {
            return false;
        } else {
            for (int i = 0, len = serviceList.size(); i < len; ++ i) {
                ActivityManager.RunningServiceInfo si = serviceList.get(i);
                // A false filter flag skips that check. For example, onlyStarted true and
                // onlyBound false matches a started service that has no clients.
                if (false == onlyStarted || si.started) {
                    if (false == onlyBound || si.clientCount > 0) {
                        if (si.service.getClassName().equals(className)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
