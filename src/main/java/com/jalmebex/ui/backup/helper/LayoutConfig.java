package com.jalmebex.ui.backup.helper;

/** Layout options for a screen's initLayout; no caller sets any, they pass null. */
public class LayoutConfig {
}
