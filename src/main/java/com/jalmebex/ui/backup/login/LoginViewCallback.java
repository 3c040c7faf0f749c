/*
 * The single callback the login view implements; both flags come from the same scan.
 */
package com.jalmebex.ui.backup.login;

/**
 * Told by LoginController what the partner-account scan found: whether an account exists, and
 * whether it can log in at once.
 */
public interface LoginViewCallback {
    void showLoginState(boolean hasAccount, boolean autoLogin);
}
