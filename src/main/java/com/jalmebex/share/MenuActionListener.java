/*
 * Receives cloud-space menu action ids: 1 for hide, 2 for set password, 3 for cancel password.
 */
package com.jalmebex.share;

public interface MenuActionListener {
    void onAction(int actionId);
}
