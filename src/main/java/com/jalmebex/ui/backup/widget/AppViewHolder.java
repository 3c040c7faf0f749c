/*
 * Each setter writes one field of the shared DialogParams and returns this, so options chain;
 * canShow checks the stored context before showing.
 */
package com.jalmebex.ui.backup.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Base of DialogBuilder: collects the dialog options in params. The setters return the builder so
 * calls can be chained.
 */
public class AppViewHolder {
    protected final DialogParams params;

    /** DialogBuilder passes 1 as the kind; only one kind of builder exists. */
    public AppViewHolder(Context context, int kind) {
        this.params = new DialogParams(context);
    }

    /** False when the context is an Activity that is finishing, so no window can be added. */
    public boolean canShow() {
        // A non-Activity context, such as the application context, always passes.
        return !(params.context instanceof Activity) || !((Activity) params.context).isFinishing();
    }

    public AppViewHolder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public AppViewHolder setView(View view) {
        params.customView = view;
        return this;
    }

    public AppViewHolder setContentView(View view) {
        // Writes the same customView field as setView, so whichever of the two is called last
        // wins.
        return setView(view);
    }
}
