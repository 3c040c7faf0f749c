package com.jalmebex.ui.gallery;

import java.util.HashSet;

/** Hears the end of an action on the selected files of a page. */
interface ActionCallback {
    /** The action finished; succeeded tells whether it did its work. */
    void onDone(boolean succeeded);

    /** The action was confirmed (or cancelled); files are the entries it changed. */
    void onConfirm(boolean cancelled, HashSet files);
}
