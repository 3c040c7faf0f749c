package com.jalmebex.PicFolder;

import android.os.Bundle;
import android.view.View;

import com.cmcm.quickpic.config.QuickPicConfig;
import com.cmcm.quickpic.report.EventLogger;

/**
 * Handles the EULA decline button. It logs acceptEula=0, records the EULA as not accepted and
 * finishes the EULA screen without opening the gallery.
 */
class EulaDeclineListener implements View.OnClickListener {
    final EULAActivity activity;
    EulaDeclineListener( EULAActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void onClick( View view ) {
        Bundle bundle = new Bundle();
        bundle.putInt( "acceptEula", 0 );
        EventLogger.getInstance().logEvent( "FB_ForceShowEULA", bundle );
        QuickPicConfig.getInstance().setEulaAccepted( false );
        activity.finish();
    }
}
