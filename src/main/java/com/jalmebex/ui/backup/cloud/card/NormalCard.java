/*
 * Base card that inflates the common card layout and exposes its title, two content lines, icon
 * and button to subclasses, which set their own texts and listeners after this constructor
 * returns; the press effect is disabled.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.PlayCard;

public class NormalCard extends BackupItem {
    protected Context context;
    protected TextView content1;
    protected TextView content2;
    protected TextView title;
    protected TextView button;
    protected View view;
    protected ImageView icon;

    public NormalCard(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Being private, this method is not overridden by subclasses that declare their own initViews;
     * it always runs first, from this constructor.
     */
    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_auto_backup_result_normal_card_layout, null);
        title = (TextView) view.findViewById(R.id.card_title_tv);
        content1 = (TextView) view.findViewById(R.id.card_text_content_1);
        content2 = (TextView) view.findViewById(R.id.card_text_content_2);
        icon = (ImageView) view.findViewById(R.id.card_icon);
        button = (TextView) view.findViewById(R.id.card_btn);
        ((PlayCard) view).setPressEnabled(false);
    }

    @Override
    public View getView() {
        return view;
    }

    public TextView getButton() {
        return button;
    }
}
