package com.jalmebex.util.stats;

/**
 * The analytics events of the gallery screens.
 */
public enum StatsEvent {
    ShowDrawer,
    ClickDrawer
}
