/*
 * Carries the check task, its integer result and a one-slot owner array through to the task's
 * owner.
 */
package com.jalmebex.ui.backup.share.core;

/**
 * Hands the invite-code check result to the presenter on the UI thread.
 */
class CheckResultRunnable implements Runnable {
    final CheckCodeTask task;
    final int result;
    final String[] codeOwner;

    CheckResultRunnable(CheckCodeTask task, int result, String[] codeOwner) {
        this.task = task;
        this.result = result;
        this.codeOwner = codeOwner;
    }

    @Override
    public void run() {
        // codeOwner[0] is read when run, not when built, so a value stored after posting still
        // arrives; the array needs at least one slot.
        task.owner.onCheckCodeResult(result, task.code, codeOwner[0]);
    }
}
