/*
 * Shrinks the two pages next to the scroll point as a drag moves, with each page's scale set from
 * the scroll offset. Page views are found through a position-to-object map that callers keep
 * current with putCachedView and removeCachedView, matched to children by the adapter. Hardware
 * layers are turned on while pages scale and cleared once the offset settles to zero.
 */
package com.jalmebex.ui.backup.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PhotoDetailViewPager extends ViewPager {
    /**
     * Starts as null rather than IDLE and becomes IDLE the first time the offset settles to zero.
     */
    private SlideDirection scrollState;
    private int currentPosition;
    private float scale;
    /**
     * Maps a page position to the adapter's object for that page; findChildForKey uses it to find
     * the page's child view.
     */
    private HashMap<Integer, Object> cachedViews = new LinkedHashMap<>();

    public PhotoDetailViewPager(Context context) {
        super(context);
        // Lets children draw outside their own bounds.
        setClipChildren(false);
    }

    public PhotoDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setHardwareLayer(View view, boolean hardwareLayer) {
        // Layer types exist only from Honeycomb on; older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int layerType = hardwareLayer ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
            if (layerType != view.getLayerType()) {
                view.setLayerType(layerType, null);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void resetLayers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getLayerType() != View.LAYER_TYPE_NONE) {
                    child.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A drag starts when the state is IDLE and the offset moves off zero; it is GOING_RIGHT if
        // the scrolled position equals the current item, else GOING_LEFT.
        if (scrollState == SlideDirection.IDLE && positionOffset > 0) {
            currentPosition = getCurrentItem();
            scrollState = position == currentPosition ? SlideDirection.GOING_RIGHT : SlideDirection.GOING_LEFT;
        }
        boolean goingLeft = position == currentPosition;
        // Flips the direction when the scrolled position crosses currentPosition during the same
        // drag.
        if (scrollState == SlideDirection.GOING_RIGHT && !goingLeft) {
            scrollState = SlideDirection.GOING_LEFT;
        } else if (scrollState == SlideDirection.GOING_LEFT && goingLeft) {
            scrollState = SlideDirection.GOING_RIGHT;
        }
        // Offsets under 0.0001 count as settled.
        float effectOffset = isNearZero(positionOffset) ? 0 : positionOffset;
        // Scaling runs before the reset below, so the settling frame still sets the left page to
        // scale 1 and the right to 0.5.
        applyScaleAnimation(findChildForKey(position), findChildForKey(position + 1), effectOffset, true);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (effectOffset == 0) {
            resetLayers();
            scrollState = SlideDirection.IDLE;
        }
    }

    // 滑动时按偏移量缩放相邻的两页
    private void applyScaleAnimation(View left, View right, float offset, boolean scaleDown) {
        if (scrollState == SlideDirection.IDLE) {
            return;
        }
        if (left != null) {
            setHardwareLayer(left, true);
            // With scaleDown true, offset 0.25 gives the left page (0.75 * 0.5) + 0.5 = 0.875 and
            // the right page 0.5 * 0.25 + 0.5 = 0.625; the pivot is the page centre.
            scale = scaleDown ? (1.0F - offset) * 0.5F + 0.5F : 1.5F - (1.0F - offset) * 0.5F;
            ViewHelper.setPivotX(left, left.getMeasuredWidth() * 0.5f);
            ViewHelper.setPivotY(left, left.getMeasuredHeight() * 0.5f);
            ViewHelper.setScaleX(left, scale);
            ViewHelper.setScaleY(left, scale);
        }
        if (right != null) {
            setHardwareLayer(right, true);
            scale = scaleDown ? 0.5F * offset + 0.5F : 1.5F - 0.5F * offset;
            ViewHelper.setPivotX(right, right.getMeasuredWidth() * 0.5f);
            ViewHelper.setPivotY(right, right.getMeasuredHeight() * 0.5f);
            ViewHelper.setScaleX(right, scale);
            ViewHelper.setScaleY(right, scale);
        }
    }

    private boolean isNearZero(final float offset) {
        return Math.abs(offset) < 0.0001;
    }

    /**
     * 添加缓存
     */
    public void putCachedView(Object object, int position) {
        // A second put for the same position replaces the earlier object.
        cachedViews.put(position, object);
    }

    /**
     * 删除缓存
     */
    public void removeCachedView(int position) {
        // An absent position leaves the map unchanged.
        if (cachedViews.containsKey(position)) {
            cachedViews.remove(position);
        }
    }

    /**
     * 查找缓存对象对应的子视图
     */
    public View findChildForKey(int position) {
        // Returns null if the position is not cached or if no current child matches its object.
        Object key = cachedViews.get(position);
        if (key != null) {
            PagerAdapter adapter = getAdapter();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (adapter.isViewFromObject(child, key)) {
                    return child;
                }
            }
            return null;
        } else {
            return null;
        }
    }

}
