/*
 * Handles the EULA accept button. It marks the EULA accepted and sets the cloud opt-out to the
 * opposite of the checkbox state. It then logs acceptEula=1 and opens GalleryActivity with fixed
 * launch flags before finishing the EULA screen.
 */
package com.jalmebex.PicFolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.quickpic.config.QuickPicConfig;
import com.cmcm.quickpic.report.EventLogger;

class EulaAcceptListener implements View.OnClickListener {
    final EULAActivity activity;
    EulaAcceptListener( EULAActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void onClick( View view ) {
        QuickPicConfig.getInstance().setEulaAccepted( true );
        // optionChecked is kept up to date by EulaCheckListener. Checked means no opt-out;
        // unchecked means opt-out.
        if ( activity.optionChecked ) {
            CloudSettings.getInstance().setOptOut( false );
        }
        else {
            CloudSettings.getInstance().setOptOut( true );
        }

        Bundle bundle = new Bundle();
        bundle.putInt( "acceptEula", 1 );
        EventLogger.getInstance().logEvent( "FB_ForceShowEULA", bundle );
        Intent intent = new Intent();
        intent.addFlags( 335544320 );
        intent.setClass( activity, GalleryActivity.class );
        activity.startActivity( intent );
        activity.finish();
    }
}
