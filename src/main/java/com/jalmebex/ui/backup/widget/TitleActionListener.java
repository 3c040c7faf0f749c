package com.jalmebex.ui.backup.widget;

/**
 * Taps on the parts of a NewTitleView.
 */
public interface TitleActionListener {
    /** The title (back). */
    void onBackRequested();

    /** The text button. */
    void onCleared();

    /** The selection count or its check box. */
    void onPageRefresh();

    /** The overflow menu button. */
    void onShowMenu();

    /** The delete button. */
    void onEditModeEntered();

    /** The restore button. */
    void onViewModeSelected();

    /** The pay button. */
    void onOpenPayPage();

    /** The choose button. */
    void onScanRequested();
}
