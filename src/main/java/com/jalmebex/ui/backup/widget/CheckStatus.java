/*
 * CheckView picks its drawable by this value; NOT_CHECK is its starting state.
 */
package com.jalmebex.ui.backup.widget;

/**
 * The three looks of a CheckView.
 */
public enum CheckStatus {
    ALL_CHECK,
    NOT_ALL_CHECK,
    NOT_CHECK
}
