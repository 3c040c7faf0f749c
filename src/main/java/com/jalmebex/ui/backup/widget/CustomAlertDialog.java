/*
 * Dialog whose layout work is delegated to a MyAlertController built from this dialog and its
 * window. The controller's setup runs in onCreate, and its window-height adjustment runs after
 * each successful show. Key events go to the controller's scroll handling first. show() is skipped
 * entirely when the context is an Activity that is finishing.
 */
package com.jalmebex.ui.backup.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class CustomAlertDialog extends Dialog implements DialogInterface {
    MyAlertController controller;
    private Context context;

    protected CustomAlertDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        // The controller is created in the constructor with getWindow(), before onCreate calls
        // setupDialog, so DialogParams.apply can configure it first.
        this.controller = new MyAlertController(paramContext, this, getWindow());
        this.context = paramContext;
    }

    public void setTitle(CharSequence paramCharSequence) {
        // The title is kept both by the base Dialog and by the controller that draws it.
        super.setTitle(paramCharSequence);
        this.controller.setTitle(paramCharSequence);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.controller.setupDialog();
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // When the controller's scroll handling consumes the key, the default Dialog handling is
        // skipped.
        if (this.controller.scrollOnKeyDown(paramInt, paramKeyEvent)) {
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.controller.scrollOnKeyUp(keyCode, event)) {
            return true;
        }
        // A back release while the owning Activity is finishing returns false without reaching
        // Dialog.onKeyUp.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.context == null || !(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    public void show() {
        // Contexts that are not Activities always show. For an Activity context the dialog shows
        // only while the Activity is not finishing.
        if (this.context == null || !(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
            super.show();
            // Runs only after super.show() has completed.
            this.controller.adjustWindowHeight();
        }
    }
}
