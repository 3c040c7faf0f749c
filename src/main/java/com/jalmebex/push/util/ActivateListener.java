/*
 * Callback interface that receives a list of accounts and a total added-space value.
 */
package com.jalmebex.push.util;

import java.util.List;

public interface ActivateListener {
    public void onActivate(List accounts, long totalAddedSpace);
}
