/*
 * Taps ImageNavigationGridView where the first photo of the second day section lies and checks
 * that the adapter's onItemClick receives index 3. DaysAdapter only answers the groups, the count
 * and the date labels and records clicks; its other callbacks do nothing.
 */
package com.jalmebex.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalmebex.PicFolder.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageNavigationGridViewTest {

    /** Two day sections of 3 and 5 photos. */
    static class DaysAdapter implements GridAdapter {
        final List<Integer> clicks = new ArrayList<>();

        /**
         * Group sizes 3 and 5 add up to getCount's 8, so indexes 0-2 are day 1 and 3-7 day 2,
         * which getDateLabel's index < 3 agrees with.
         */
        public List getGroups() { return Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6, 7, 8)); }
        public int getCount() { return 8; }
        public void loadRange(int first, int last, int direction) { }
        public void bindHolder(int index, CellHolder holder) { }
        public CharSequence getDateLabel(int index) { return index < 3 ? "day 1" : "day 2"; }
        public void drawCell(int index, Canvas canvas, RectF rect) { }
        public void drawExtra(Canvas canvas, CellHolder holder, RectF rect, float labelHeight) { }
        public void drawExtraText(Canvas canvas, CellHolder holder, RectF rect, float labelHeight) { }
        public void onItemClick(int index) { clicks.add(index); }
        public void onItemLongClick(int index) { }
        public void setSelectionRange(int start, int end, boolean select) { }
    }

    @Test
    public void tapOnTheFirstCellOfTheSecondDayClicksItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the grid is built from the activity, so the grid is made under
        // it.
        activity.setTheme(R.style.Theme_Gallery_Light);
        ImageNavigationGridView grid = new ImageNavigationGridView(activity);
        DaysAdapter adapter = new DaysAdapter();
        grid.setData(adapter, 100, 100);
        activity.setContentView(grid);
        // Plain ints as MeasureSpecs carry mode UNSPECIFIED with sizes 480 and 800; layout then
        // fixes the bounds.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        // Rows start 10 dp under their section's header.
        RectF cell = new RectF();
        grid.getItemBoundsInContent(3, cell);
        float x = cell.centerX();
        // With a density of 1.5 the header offset adds 15 px before half the cell's height.
        float y = cell.top + 10 * grid.density + cell.height() / 2;
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart make a short tap; the idle afterwards runs any
        // click posted to the main looper.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // 3 is the first index after day 1's three photos.
        assertEquals(Arrays.asList(3), adapter.clicks);
    }
}
