package com.jalmebex.ui.backup.widget;

import android.os.Handler;

/**
 * a() stops the outer-alpha animation and hides the inner circle. For a release that came from
 * ACTION_UP, it also queues message 0.
 */
class RippleFadeOutListener implements com.d.a.b_2 {

    RippleFadeOutListener(TouchRipple par, boolean flag) {
        outer = par;
        fadeIn = flag;
    }

    final TouchRipple outer;
    final boolean fadeIn;

    public void a(com.d.a.a_2 animator) {
        if (null != outer.fadeOutAnim)
            outer.fadeOutAnim.b();
        outer.innerPaint.setAlpha(0);
        outer.redrawer.runThrottled(false);
        if (fadeIn) {
        	// Removing the old message first keeps at most one message 0 queued. The delay is 0
        	// once skipNextDelay has been called, otherwise tapDelay.
        	outer.handler.removeMessages(0);
        	Handler handler = outer.handler;
        	long l;
        	if (outer.skipDelay)
        		l = 0L;
        	else
        		l = outer.tapDelay;
            handler.sendEmptyMessageDelayed(0, l);
        }
    }

    public void b(com.d.a.a_2 animator) {
        outer.redrawer.runThrottled(true);
    }

    public void c(com.d.a.a_2 animator) {}

    public void d(com.d.a.a_2 animator) {}

}
