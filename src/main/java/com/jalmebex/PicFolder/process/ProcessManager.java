/*
 * Decides, once per process, which Process description fits the running process name, and keeps
 * that choice in a lazily created singleton. start tests the name against the UI, service and
 * crash candidates in that order, stores the first match and calls its onEnter. The is...Process
 * queries then read the stored choice, so start must have selected one first.
 */
package com.jalmebex.PicFolder.process;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程管理器
 * <br>
 * 管理进程类型：
 * <li> 主进程,即UI进程
 * <li> 后台进程 ":service"
 * <li> crash进程 ":crash.feedback"
 */
public class ProcessManager {

    private static ProcessManager instance = null;

    /**
     * Set before selection, so a second start call does nothing even if the first one threw for an
     * unknown name.
     */
    private boolean started = false;

    private Process currentProcess = null;

    private ProcessManager() {
    }

    public static synchronized ProcessManager getInstance() {
        if (instance == null) {
            instance = new ProcessManager();
        }
        return instance;
    }

    public void start(String processName) {
        if (!started) {
            started = true;
            selectProcess(processName);
            currentProcess.onEnter();
        }
    }

    private void selectProcess(String processName) {
        if (processName == null) {
            return;
        }
        List<Process> processes = createProcesses();
        for (Process process : processes) {
            // The first match wins, so list order matters; e.g. "app:service" fails the UI test
            // because it has a colon, then matches ":service" and gives type 2.
            if (matches(process, processName)) {
                return;
            }
        }

        // A name that fits no candidate, such as "app:other", ends in an exception rather than
        // leaving no process chosen.
        throw new IllegalStateException("Unknown Process:" + processName);
    }

    private List<Process> createProcesses() {
        List<Process> processes = new ArrayList<Process>();
        processes.add(new UiProcess());
        processes.add(new ServiceProcess());
        processes.add(new CrashProcess());
        return processes;
    }

    private boolean matches(Process process, String processName) {
        // Only -1 means no match, so the UI process's score of 0 still counts as a match.
        if (matchScore(process, processName) != Process.PROCESS_TYPE_UNKNOWN) {
            currentProcess = process;
            return true;
        } else {
            return false;
        }
    }

    private int matchScore(Process process, String processName) {
        String processSuffix = process.getSuffix();
        // A null suffix marks the UI process, which fits any name without a colon.
        if (processSuffix == null) {
            if (!processName.contains(":")) {
                return Process.PROCESS_TYPE_UI;
            }
        } else {
            // The suffix test uses contains, so the suffix may sit anywhere in the name, not only
            // at its end.
            if (processName.contains(processSuffix)) {
                return process.getType();
            }
        }
        return Process.PROCESS_TYPE_UNKNOWN;
    }

    public boolean isStarted() {
        return started;
    }

    public Process getCurrentProcess() {
        return currentProcess;
    }

    /**
     * currentProcess stays null until start has chosen one.
     */
    public boolean isUiProcess() {
        return currentProcess.getType() == Process.PROCESS_TYPE_UI;
    }

    public boolean isServiceProcess() {
        return currentProcess.getType() == Process.PROCESS_TYPE_SERVICE;
    }

}
