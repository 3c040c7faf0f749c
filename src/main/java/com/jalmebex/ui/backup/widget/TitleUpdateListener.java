/*
 * A single callback without arguments, so listeners learn only that the title was set.
 */
package com.jalmebex.ui.backup.widget;

public interface TitleUpdateListener {
    /** Called after the time line view has set its title text. */
    void onTitleUpdate();
}
