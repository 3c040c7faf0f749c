package com.jalmebex.ui.backup.widget;

/**
 * Listener with four no-argument hooks: enter, exit, update and clear.
 */
public interface StateListener {
    void onEnter();

    void onExit();

    void onUpdate();

    void onClear();
}
