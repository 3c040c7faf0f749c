/*
 * Adapts a list of ShareLinkInfo rows for the reward-detail ListView, showing each row's link text
 * and reward label in two TextViews.
 */
package com.jalmebex.ui.backup.share.ui.reward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.share.model.ShareLinkInfo;

import java.util.List;

public class RewardDetailAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater = null;

    public RewardDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without copying it, so later changes to the caller's list show
     * up on the next redraw.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that was never set yields an empty view rather than an exception.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so only getView reads the rows.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder = null;
        // Inflates only when there is no recycled view and caches both TextViews in the holder
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cmcm_cloud_share_space_reward_details_list_item, null);

            holder = new RewardViewHolder(this);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.space = (TextView) convertView.findViewById(R.id.space);

            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }

        // Every element has to be a ShareLinkInfo; any other type throws ClassCastException here.
        ShareLinkInfo info = (ShareLinkInfo) items.get(position);

        holder.desc.setText(info.getLink());
        holder.space.setText(info.getCode());

        return convertView;
    }
}
