/*
 * Describes the crash-report process, matched by the ":crash.feedback" suffix: it declares no
 * cloud use and its enter and start hooks do nothing, so no app or cloud init runs there.
 */
package com.jalmebex.PicFolder.process;

import android.content.Context;

class CrashProcess implements Process {
    @Override
    public String getSuffix() {
        return ":crash.feedback";
    }

    @Override
    public String getName() {
        return "crash";
    }

    @Override
    public int getType() {
        return PROCESS_TYPE_CRASH;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public boolean needsCloud() {
        return false;
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onPostStart(Context context) {
    }
}
