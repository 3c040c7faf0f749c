/*
 * Checks that ImageGridView, in text mode 1, draws the extras of the cloud tile and of no other
 * item: TileAdapter serves three items, binds item 0 as type 1 with CloudInfoManager's texts, and
 * records every drawOverlay and drawSelection call by holder index. After one layout and one draw,
 * both records must hold only 0, the tile's texts[1] must be filled and the overlay must get a
 * positive text height.
 */
package com.jalmebex.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ContextThemeWrapper;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageGridViewTest {

    /** The folders grid: item 0 is the cloud tile, captioned by CloudInfoManager. */
    static class TileAdapter implements ItemAdapter {
        /**
         * Holder indexes in call order; a second draw of the tile would show as a second 0.
         */
        final List<Integer> overlays = new ArrayList<>();
        final List<Integer> actions = new ArrayList<>();
        float textHeight;
        ItemHolder tile;

        public int getCount() { return 3; }
        public void preloadRange(int from, int to, int dir) { }
        public void bindView(int pos, ItemHolder holder) {
            if (pos == 0) {
                holder.type = 1;
                // texts[1] becomes the title, and the holder is kept so the test can read its
                // texts after drawing.
                CloudInfoManager.getInstance().fillViewTexts(holder, 0);
                holder.title = holder.texts[1];
                tile = holder;
            } else {
                holder.title = "folder " + pos;
            }
        }
        public void drawItem(int pos, Canvas canvas, RectF rect) { }
        public String getItemTitle(int pos) { return null; }
        public void drawOverlay(Canvas canvas, ItemHolder holder, RectF rect, float height) {
            overlays.add(holder.index);
            // Only the last call's height is kept; with only the tile drawn, it is the tile's.
            textHeight = height;
        }
        public void drawSelection(Canvas canvas, ItemHolder holder, RectF rect, float height) {
            actions.add(holder.index);
        }
        public void onPageChanged(int pos) { }
        public void onPageScrolled(int pos) { }
        public void onPageSelected(int start, int end, boolean select) { }
    }

    @Test
    public void cloudTileAloneGetsTheCloudInfoAndAction() {
        ImageGridView grid = new ImageGridView(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.Theme_Gallery_Light));
        TileAdapter adapter = new TileAdapter();
        grid.setAdapter(adapter, 100, 100);
        grid.setTextMode(1);
        // The grid gets its 480x800 bounds straight from layout, with no measure pass, before one
        // draw on a bitmap-backed canvas.
        grid.layout(0, 0, 480, 800);
        grid.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        assertEquals(List.of(0), adapter.overlays);
        assertEquals(List.of(0), adapter.actions);
        assertNotNull(adapter.tile.texts[1]);
        // The caption block the tile's info is laid against.
        assertTrue(adapter.textHeight > 0);
    }
}
