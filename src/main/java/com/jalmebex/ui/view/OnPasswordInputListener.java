/*
 * Called with the view and its whole input as a string, which is empty when nothing was entered.
 */
package com.jalmebex.ui.view;

/**
 * Gets what was entered on a PasswordView: a finished pattern or a confirmed PIN.
 */
public interface OnPasswordInputListener {
    void onPasswordInput(PasswordView passwordView, String password);
}
