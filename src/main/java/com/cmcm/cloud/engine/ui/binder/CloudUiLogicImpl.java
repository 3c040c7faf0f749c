/*
 * Service-side implementation whose getStatus always returns 1; the Context argument is not
 * stored.
 */
package com.cmcm.cloud.engine.ui.binder;

import android.content.Context;

public class CloudUiLogicImpl extends CloudUiLogicStub {

    public CloudUiLogicImpl(Context context) {
        super();
    }

    @Override
    public long getStatus() {
        return 1;
    }
}
