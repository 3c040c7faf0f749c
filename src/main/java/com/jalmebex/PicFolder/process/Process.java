package com.jalmebex.PicFolder.process;

import android.content.Context;

/**
 * 进程接口
 * <br>
 * <li> 主进程,即UI进程
 * <li> 后台进程 ":service"
 * <li> crash进程 ":crash.feedback"
 */
public interface Process {

    /**
     * Marks "no match" in ProcessManager. The other type codes must stay distinct from it and from
     * each other.
     */
    int PROCESS_TYPE_UNKNOWN = -1;

    /**
     * 主进程，即进程名称中不包含冒号(':')
     */
    int PROCESS_TYPE_UI = 0;

    /**
     * 后台进程，进程名称中包含":service"
     */
    int PROCESS_TYPE_SERVICE = 2;

    /**
     * crash进程，进程名称中包含":crash.feedback"
     */
    int PROCESS_TYPE_CRASH = 1;

    /**
     * The suffix of this process. <br>
     * for ui process it's <code>null</code>.
     */
    String getSuffix();

    /**
     * The type of this process. <br>
     * like {@link #PROCESS_TYPE_CRASH}.
     */
    int getType();

    /**
     * Short label per process: "ui", "service" or "crash".
     */
    String getName();

    /**
     * 该进程是否需要使用云属性
     *
     * @return true:需要; false:不需要
     */
    boolean needsCloud();

    /**
     * 进程入口<br>
     * 可用于设置模式<br>
     * 不宜进行耗时操作
     */
    void onEnter();

    /**
     * 进程启动
     */
    void onStart(Context context);

    /**
     * 进程启动完成时
     */
    void onPostStart(Context context);

}
