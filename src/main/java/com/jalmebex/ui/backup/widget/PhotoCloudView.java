/*
 * ImageView whose image is clipped from the top, drawing only from the curLeave row downward so
 * the area above stays blank.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoCloudView extends ImageView {
    // 绘制区域的上边界
    public int curLeave = 0;

    public PhotoCloudView(Context context) {
        this(context, null);
    }

    public PhotoCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置绘制区域的上边界
     */
    public void setCurLeave(int curLeave) {
        // Only stores the value; it takes effect on the next onDraw.
        this.curLeave = curLeave;
    }

    /**
     * 只绘制上边界以下的图片区域
     */
    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the clip from affecting drawing after this call; with curLeave 30
        // the top 30 pixels stay empty.
        canvas.save();
        canvas.clipRect(0, this.curLeave, getRight(), getBottom());
        super.onDraw(canvas);
        canvas.restore();
    }
}
