/*
 * Copies the EULA checkbox state into activity.optionChecked, which EulaAcceptListener reads when
 * the accept button is pressed.
 */
package com.jalmebex.PicFolder;

import android.widget.CompoundButton;

class EulaCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EULAActivity activity;
    EulaCheckListener( EULAActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged( CompoundButton button, boolean checked ) {
        if ( checked ) {
            activity.optionChecked = true;
        } else {
            activity.optionChecked = false;
        }
    }
}
