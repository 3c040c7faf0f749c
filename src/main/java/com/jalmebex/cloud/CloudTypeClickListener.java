/*
 * Handles a tap in the picker dialog by looking up the CloudType at the tapped position in the
 * adapter, passing its provider and source type to the listener, and reporting the choice.
 */
package com.jalmebex.cloud;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.cmcm.quickpic.report.LocalFuncReport;

final class CloudTypeClickListener implements DialogInterface.OnClickListener {
    final CloudSelectListener listener;
    final BaseAdapter adapter;

    CloudTypeClickListener(final CloudSelectListener listener, BaseAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener, nothing is reported either.
        if (listener != null) {
            // which is an adapter position, so label rows count too; a label's provider is null,
            // which the report turns into an empty string.
            CloudType item = (CloudType) adapter.getItem(which);
            listener.onSelected(item.provider, item.sourceType);
            // Report the selected cloud provider.
            LocalFuncReport.report((byte) 2, (byte) 3,
                    item.provider == null ? "" : item.provider.toString(), "");
        }
    }
}
