package com.jalmebex.ui.backup.widget;

/** Set on the time line view; the view calls no member of it. */
public interface TimeLineItemClickListener {
}
