/*
 * Binds the fragment's session list to list rows, reusing recycled row views through a
 * SessionViewHolder kept as the view tag. Each bind fills the peer and file-count text, attaches a
 * cancel handler and the fragment's shared session listener, and tags the row with its session.
 * Status-specific styling is left to the fragment's updateRow.
 */
package com.jalmebex.transfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

class SessionAdapter extends BaseAdapter {

    final TransferListFragment fragment;

    SessionAdapter(TransferListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return getSession(position);
    }

    @Override
    public int getCount() {
        return fragment.sessions.size();
    }

    public TransferSession getSession(int position) {
        return (TransferSession) fragment.sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionViewHolder viewHolder;
        // A new row is inflated and its child views looked up once; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = fragment.getHostActivity().getLayoutInflater().inflate(R.layout.transfer_list_item, parent, false);
            TextView senderView = (TextView) convertView.findViewById(R.id.sender);
            TextView contentView = (TextView) convertView.findViewById(R.id.content);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            ImageView cancelView = (ImageView) convertView.findViewById(R.id.cancel);
            viewHolder = new SessionViewHolder(fragment);
            viewHolder.senderView = senderView;
            viewHolder.contentView = contentView;
            viewHolder.progressBar = progressBar;
            viewHolder.cancelView = cancelView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SessionViewHolder) convertView.getTag();
        }

        // Reset before updateRow, since a recycled row may have had its cancel icon hidden by an
        // earlier session's status.
        viewHolder.cancelView.setVisibility(View.VISIBLE);
        viewHolder.cancelView.setImageDrawable(fragment.cancelIcon);

        TransferSession session = getSession(position);
        session.setListener(fragment.sessionListener);
        // Stored under a key separate from the holder tag so the fragment's indexOfSession can map
        // a visible row back to its session.
        convertView.setTag(R.id.session_tag_key, session);

        boolean isSending = session.isSending();
        viewHolder.contentView.setText(String.format(fragment.getHostActivity().getString(R.string.total_files), session.getFiles().size()));
        // A fresh listener on each bind captures this row's current session.
        viewHolder.cancelView.setOnClickListener(new CancelClickListener(this, session));
        if(isSending) {
            viewHolder.senderView.setText(String.format(fragment.getHostActivity().getString(R.string.send_to), session.getPeerName()));
        } else {
            viewHolder.senderView.setText(String.format(fragment.getHostActivity().getString(R.string.receive_from), session.getPeerName()));
        }
        fragment.updateRow(session, viewHolder);
        return convertView;
    }

}
