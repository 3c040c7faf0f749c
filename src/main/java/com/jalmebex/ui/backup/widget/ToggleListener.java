package com.jalmebex.ui.backup.widget;

/**
 * Single-method callback that receives a boolean on or off state.
 */
public interface ToggleListener {
    void onToggled(boolean isOn);
}
