/*
 * Draws the image as usual, then the stored text on top, centred both ways; new text redraws the
 * view, and null text draws nothing extra.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cloud picture of the auto-backup guide with the cloud space (e.g. "10.00 GB") written in
 * its middle.
 */
public class CloudSpaceImageView extends ImageView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content;

    public CloudSpaceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 18 scaled pixels, so the text follows the user's font-size setting.
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCloudSpaceContent(String content) {
        this.content = content;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (content != null) {
            // Baseline placed so the text's middle meets the view's middle: height 100 with ascent
            // -20 and descent 5 gives y = 50 + 7.5 = 57.5.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(content, getWidth() / 2f, y, textPaint);
        }
    }
}
