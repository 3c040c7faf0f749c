/*
 * Runnable that calls AccountManager.performAutoLogin; refreshState submits it to the manager's
 * executor.
 */
package com.cmcm.cloud.account2;

/**
 * 刷新用户空间
 *
 */
class LoginTask implements Runnable {

    final AccountManager manager;

    LoginTask(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.performAutoLogin();
    }
}
