/*
 * Inflates the card shown once automatic backup is on, turns off its press effect, and makes a tap
 * open page 0 through ActivityRouter via EnabledCardClickListener.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.PlayCard;

public class AutoBackupEnabledCard extends BackupItem {
    Context context;
    private View view;

    public AutoBackupEnabledCard(Context context) {
        this.context = context;
        setup();
    }

    private void setup() {
        // Inflated with no parent, so the list adapter can attach this same view later.
        view = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_backup_result_auto_backup_enabled_card_layout, null);
        view.setOnClickListener(new EnabledCardClickListener(this));
        ((PlayCard) view).setPressEnabled(false);
    }

    @Override
    public View getView() {
        return view;
    }
}
