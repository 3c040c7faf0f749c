/*
 * Turns system broadcasts about connectivity, battery level and power connection, plus the app's
 * own task broadcast, into callbacks on three static listener lists. An instance registered with
 * the filter from getIntentFilter handles every event under one static lock, compares each new
 * value with the last one seen and notifies listeners only on change. Battery level and charging
 * state live in public static fields shared by every instance and by refreshBatteryInfo, while the
 * last network type is kept per instance. sendTask and sendTaskWithStatus build the task broadcast
 * that onReceive decodes, using the same action and extra keys.
 */
package com.cmcm.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.cmcm.cloud.core.utils.BatteryInfo;
import com.cmcm.cloud.core.utils.BatteryUtils;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.task2.TaskState;

import java.util.ArrayList;

public class EngineStateReceiver extends BroadcastReceiver {

    /**
     * Percentage computed as level/scale*100; 0 also means no reading yet, which makes
     * dispatchBatteryLevelChanged record the next value without notifying.
     */
    public static int batteryLevel;
    /**
     * Last known charging state; dispatchChargingChanged notifies only when a broadcast disagrees
     * with it.
     */
    public static boolean charging = false;

    /**
     * Each list is guarded by its own monitor; the add methods skip null and already registered
     * listeners, so a listener is notified at most once per event.
     */
    private static final ArrayList networkListeners = new ArrayList();
    private static final ArrayList taskListeners = new ArrayList();
    private static final ArrayList batteryListeners = new ArrayList();
    /**
     * Static, so handling is serialised across every registered receiver instance, not just within
     * one.
     */
    private static final Object lock = new Object();

    /**
     * Resets the shared static level to 0, so after a new instance is created the next nonzero
     * level broadcast is stored without notifying listeners.
     */
    public EngineStateReceiver() {
        batteryLevel = 0;
    }

    public static void addNetworkListener(NetworkListener networkListener) {
        if (networkListener == null) {
            return;
        }
        synchronized (networkListeners) {
            if (!networkListeners.contains(networkListener)) {
                networkListeners.add(networkListener);
            }
        }
    }

    /**
     * Removing a listener that is not registered does nothing; null is never added, so it is
     * simply not found.
     */
    public static void removeNetworkListener(NetworkListener networkListener) {
        synchronized (networkListeners) {
            if (networkListeners.contains(networkListener)) {
                networkListeners.remove(networkListener);
            }
        }
    }

    public static void addTaskListener(TaskListener taskListener) {
        if (taskListener == null) {
            return;
        }
        synchronized (taskListeners) {
            if (!taskListeners.contains(taskListener)) {
                taskListeners.add(taskListener);
            }
        }
    }

    public static void removeTaskListener(TaskListener taskListener) {
        synchronized (taskListeners) {
            if (taskListeners.contains(taskListener)) {
                taskListeners.remove(taskListener);
            }
        }
    }

    public static void addBatteryListener(BatteryListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (batteryListeners) {
            if (!batteryListeners.contains(listener)) {
                batteryListeners.add(listener);
            }
        }
    }

    public static void removeBatteryListener(BatteryListener listener) {
        synchronized (batteryListeners) {
            if (batteryListeners.contains(listener)) {
                batteryListeners.remove(listener);
            }
        }
    }

    /**
     * Reads the battery state directly instead of waiting for a broadcast; e.g. level 45 on scale
     * 100 gives 45, and level 1 on scale 3 gives 33 after float math and truncation. Once this
     * sets a nonzero level, the next differing broadcast does notify listeners.
     */
    public static void refreshBatteryInfo(Context context) {
        BatteryInfo batteryInfo = BatteryUtils.getBatteryInfo(context);
        if (batteryInfo == null) {
            KLog.error(LogModule.alone, "BatteryInfo is null");
            return;
        }
        charging = batteryInfo.charging;
        batteryLevel = (int) ((float) batteryInfo.level / batteryInfo.scale * 100);
    }

    // -1: 尚未取得过网络类型
    private int lastNetworkType = -1;
    /**
     * The first call on an instance only records the network type; after that every connectivity
     * broadcast notifies with the previous and current types, even when they are equal.
     */
    private void dispatchNetworkChanged(Context context) {
        int curNetworkType = NetworkUtils.getNetworkType(context);
        int oldNetworkType = lastNetworkType;
        lastNetworkType = curNetworkType;
        if (oldNetworkType != -1) {
            KLog.info(LogModule.alone, String.format("网络变化 old:%s curr:%s", oldNetworkType, curNetworkType));
            synchronized (networkListeners) {
                for (Object obj : networkListeners) {
                    ((NetworkListener) obj).onNetworkChanged(oldNetworkType, lastNetworkType);
                }
            }
        }
    }

    /**
     * Does nothing when the level is unchanged; otherwise stores it and notifies only if the
     * previous value was not 0. E.g. 0 to 80 is stored silently, while 80 to 79 calls
     * onBatteryLevelChanged(80, 79).
     */
    private void dispatchBatteryLevelChanged(int level) {
        if (level != batteryLevel) {
            int oldLevel = batteryLevel;
            batteryLevel = level;
            if (oldLevel != 0) {
                KLog.debug(LogModule.alone, String.format("battery change old:%s curr:%s", oldLevel, batteryLevel));
                synchronized (batteryListeners) {
                    for (Object obj : batteryListeners) {
                        ((BatteryListener) obj).onBatteryLevelChanged(oldLevel, batteryLevel);
                    }
                }
            }
        }
    }

    /**
     * The parameter is the new charging state, not a change flag; e.g. with charging false,
     * POWER_CONNECTED passes true, flips the field and notifies, while a repeated connect does
     * nothing.
     */
    private void dispatchChargingChanged(boolean changed) {
        if (changed != charging) {
            KLog.debug(LogModule.alone, String.format("battery status:%s", changed));
            charging = changed;
            synchronized (batteryListeners) {
                for (Object obj : batteryListeners) {
                    ((BatteryListener) obj).onChargingChanged(changed);
                }
            }
        }
    }

    /**
     * Task events are passed on every time; there is no earlier state to compare with.
     */
    private void dispatchTaskEvent(int category, int operate, TaskState taskStatus) {
        synchronized (taskListeners) {
            for (Object obj : taskListeners) {
                ((TaskListener) obj).onTaskEvent(category, operate, taskStatus);
            }
        }
    }

    /**
     * Every listener callback runs inside the synchronized block below, on the thread delivering
     * the broadcast, with the static lock and the relevant list monitor held.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        synchronized (lock) {
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                dispatchNetworkChanged(context);
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Missing extras default to -1; with normal extras such as level 57 on scale 100
                // the percentage passed on is 57.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                float actualLevel = (float) level / scale * 100;
                dispatchBatteryLevelChanged((int) actualLevel);
            } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                dispatchChargingChanged(true);
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                dispatchChargingChanged(false);
            } else if (action.equals(getTaskAction())) {
                // The status travels as the index produced by TaskState.getIndex in
                // sendTaskWithStatus and is turned back into a TaskState here; a missing category
                // or operate arrives as -1.
                TaskState taskStatus = TaskState.fromIndex(intent.getIntExtra(key_task_status, -1));
                int cat = intent.getIntExtra(key_task_category, -1);
                int operate = intent.getIntExtra(key_task_operate, -1);
                KLog.info(LogModule.task, String.format("engine broadcast receiver, task (category:%s, operate:%s status:%s)" ,cat, operate, taskStatus));
                dispatchTaskEvent(cat, operate, taskStatus);
            }
        }
    }

    /**
     * onReceive sees no event unless the receiver is registered with these actions; the task
     * action comes from getTaskAction, the same source sendTaskWithStatus uses.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(getTaskAction());
        return intentFilter;
    }

    /**
     * Action and extra key names shared by the sender methods and onReceive; changing them on one
     * side alone would stop task events from matching.
     */
    private static String taskAction = "com.cmcm.cloud.intent.action.task";
    private static String key_task_operate = "operate";
    private static String key_task_category = "category";
    private static String key_task_status = "status";

    public static String getTaskAction() {
        return taskAction;
    }

    /**
     *
     * @param context
     * @param category 操作类型
     * @param operate 操作对象
     */
    public static void sendTask(Context context, int category, int operate) {
        // Shorthand that sends the task with the status TaskState.finish.
        sendTaskWithStatus(context, category, operate, TaskState.finish);
    }

    /**
     *
     * @param context
     * @param category 操作类型
     * @param operate 操作对象
     * @param status 操作状态
     */
    public static void sendTaskWithStatus(Context context, int category, int operate, TaskState status) {
        KLog.info(LogModule.alone, "send broadcast, status=" + status + " operate=" + operate + " category=" + category);
        // Sent with sendBroadcast; any receiver registered with getIntentFilter picks it up and
        // hands the event to every registered TaskListener.
        Intent intent = new Intent(getTaskAction());
        intent.putExtra(key_task_operate, operate);
        intent.putExtra(key_task_category, category);
        intent.putExtra(key_task_status, TaskState.getIndex(status));
        context.sendBroadcast(intent);
    }

}
