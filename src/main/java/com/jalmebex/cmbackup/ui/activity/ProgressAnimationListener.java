package com.jalmebex.cmbackup.ui.activity;

import com.d.a.af;
import com.d.a.am;

class ProgressAnimationListener implements am {
    
    final PhotoCloudTimeLineActivity activity;
    
    ProgressAnimationListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(af animation) {
        // The value is unboxed from Float, so another type throws ClassCastException and null
        // throws NullPointerException.
        float translationY = (Float) animation
                .h();
        activity.setSlidingTranslation(translationY);
    }
}
