/*
 * Draws and reads a pattern grid or a PIN keypad on one view; the mode picks the layout in
 * cellBounds and the hit test in cellAt. Touches build the input string, which onDraw renders as
 * lit dots and a path or as digit dots, and report sends it to the listener. Changing the mode or
 * calling clear empties the input.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Password entry in two modes. Pattern mode: a 3x3 grid of dots joined by dragging; the dots are
 * numbered 1 to 9 row by row and the pattern is reported as those digits when the finger lifts.
 * PIN mode: a keypad of 1-9, delete, 0 and OK with the typed digits shown as dots above it; OK
 * reports the digits. What was entered stays until clear().
 */
public class PasswordView extends View {
    /**
     * Key labels in cell order; index 9 deletes and 11 confirms, and the last label is replaced by
     * the platform OK string when drawn.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "\u232b", "0", "OK"};

    private boolean patternMode;
    private OnPasswordInputListener inputListener;
    /**
     * Pattern digits in the order the dots were reached, or the typed PIN digits.
     */
    private final StringBuilder input = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF cell = new RectF();
    /**
     * Last finger position, so the pattern path can trail to it while tracking.
     */
    private float touchX;
    private float touchY;
    /**
     * Set only by a down in pattern mode, so events after an up, a cancel or clear() are ignored
     * until the next down.
     */
    private boolean tracking;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPatternMode(boolean patternMode) {
        this.patternMode = patternMode;
        clear();
    }

    public boolean isPatternMode() {
        return patternMode;
    }

    public void setInputListener(OnPasswordInputListener listener) {
        inputListener = listener;
    }

    public void clear() {
        input.setLength(0);
        tracking = false;
        invalidate();
    }

    /** The keypad starts below a strip of a fifth of the height that shows the typed digits. */
    private float keypadTop() {
        // e.g. a height of 1000 leaves a 200 px strip above four key rows of 200 px.
        return getHeight() / 5.0f;
    }

    /** Bounds of pattern dot or key i; the pattern grid is a centred square. */
    private void cellBounds(int i, RectF out) {
        // Cells are numbered row by row, three to a row; e.g. i 7 is row 2, column 1.
        int col = i % 3;
        int row = i / 3;
        if (patternMode) {
            // e.g. 1080x1500 gives size 360, a 1080 px square, left 0 and top 210.
            float size = Math.min(getWidth(), getHeight()) / 3.0f;
            float left = (getWidth() - size * 3) / 2.0f;
            float top = (getHeight() - size * 3) / 2.0f;
            out.set(left + col * size, top + row * size, left + (col + 1) * size, top + (row + 1) * size);
        } else {
            float w = getWidth() / 3.0f;
            // The twelve keys fill four rows below the strip.
            float h = (getHeight() - keypadTop()) / 4.0f;
            out.set(col * w, keypadTop() + row * h, (col + 1) * w, keypadTop() + (row + 1) * h);
        }
    }

    private int cellAt(float x, float y) {
        // Pattern mode tests only the nine dots; the keypad tests all twelve keys.
        int count = patternMode ? 9 : KEYS.length;
        for (int i = 0; i < count; i++) {
            cellBounds(i, cell);
            if (patternMode) {
                // A dot is hit within a third of a cell of its centre.
                float r = cell.width() / 3.0f;
                // e.g. a cell 360 px wide gives a radius of 120, so a touch 100 px from a centre
                // hits the dot.
                if (Math.hypot(x - cell.centerX(), y - cell.centerY()) <= r) {
                    return i;
                }
            } else if (cell.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (patternMode) {
            if (action == MotionEvent.ACTION_DOWN) {
                // A new down starts a fresh pattern and drops the last one.
                input.setLength(0);
                tracking = true;
            }
            if (!tracking) {
                return true;
            }
            touchX = x;
            touchY = y;
            int i = cellAt(x, y);
            // Each dot joins once; passing over it again adds nothing.
            if (i >= 0 && input.indexOf(String.valueOf(i + 1)) < 0) {
                // i + 1 turns cells 0..8 into digits 1..9.
                input.append(i + 1);
            }
            if (action == MotionEvent.ACTION_UP) {
                tracking = false;
                // The pattern is reported even if it is empty or one dot long; it stays shown
                // until the next down or clear().
                report();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                clear();
            }
            invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            int i = cellAt(x, y);
            if (i == 9) {
                // Delete on an empty input does nothing.
                if (input.length() > 0) {
                    input.setLength(input.length() - 1);
                }
            } else if (i == 11) {
                // OK reports without clearing, so the digits stay until clear() is called.
                report();
            } else if (i >= 0) {
                input.append(KEYS[i]);
            }
            invalidate();
        }
        return true;
    }

    private void report() {
        if (inputListener != null) {
            inputListener.onPasswordInput(this, input.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        if (patternMode) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < 9; i++) {
                cellBounds(i, cell);
                // A dot is lit when its digit is in the input.
                boolean on = input.indexOf(String.valueOf(i + 1)) >= 0;
                paint.setColor(on ? Color.rgb(0x33, 0x99, 0xff) : Color.GRAY);
                canvas.drawCircle(cell.centerX(), cell.centerY(), (on ? 10 : 6) * density, paint);
            }
            if (input.length() > 0) {
                path.reset();
                for (int i = 0; i < input.length(); i++) {
                    // The digit minus '1' gives back the cell index; e.g. '5' is cell 4.
                    cellBounds(input.charAt(i) - '1', cell);
                    if (i == 0) {
                        path.moveTo(cell.centerX(), cell.centerY());
                    } else {
                        path.lineTo(cell.centerX(), cell.centerY());
                    }
                }
                if (tracking) {
                    // While dragging, the path ends at the finger.
                    path.lineTo(touchX, touchY);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4 * density);
                paint.setColor(Color.rgb(0x33, 0x99, 0xff));
                canvas.drawPath(path, paint);
            }
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            float strip = keypadTop();
            float step = 24 * density;
            // Dots are 24 dp apart and centred; e.g. width 1080, three digits and density 2 give
            // step 48 and start 492, so the dots are at 492, 540 and 588.
            float start = (getWidth() - step * (input.length() - 1)) / 2.0f;
            for (int i = 0; i < input.length(); i++) {
                canvas.drawCircle(start + i * step, strip / 2.0f, 6 * density, paint);
            }
            paint.setTextSize(24 * density);
            for (int i = 0; i < KEYS.length; i++) {
                cellBounds(i, cell);
                String key = i == 11 ? getContext().getString(android.R.string.ok) : KEYS[i];
                // Adding a third of the text size lowers the baseline so the label sits roughly in
                // the cell's vertical centre.
                canvas.drawText(key, cell.centerX(), cell.centerY() + paint.getTextSize() / 3.0f, paint);
            }
        }
    }
}
