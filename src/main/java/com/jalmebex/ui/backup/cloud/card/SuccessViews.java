/*
 * A plain holder for a success card's views: the title, the counts and date, the photo thumbnails
 * and the button.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a SuccessCard.
 */
class SuccessViews {
    TextView title;
    TextView firstNewContent;
    View secondCountLayout;
    TextView secondNewCount;
    TextView secondNewDate;
    TextView secondTotalCount;
    View imageLayout;
    ImageView[] photos;
    Button button;
}
