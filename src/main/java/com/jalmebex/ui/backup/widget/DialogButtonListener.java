/*
 * Callbacks for BaseTrimDialog's left and right buttons, invoked after the dialog dismisses
 * itself.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;

public interface DialogButtonListener{
    public void onLeftClick(View view);

    public void onRightClick(View view);
}
