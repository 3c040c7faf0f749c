/*
 * Turns a menu's visible items into list rows for popups and dialogs, drawing each row's icon,
 * title and check box or radio button. updateItems must run before the adapter is used, because
 * getCount, getItem and getView all read the list it fills. It can also be called again to swap a
 * submenu's items into the same adapter. measureItems and getPopupSize size a popup by inflating
 * and measuring every row up front.
 */
package com.jalmebex.e.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.c.picture.IconUtils;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

	public static final int[] STATE_CHECKED = { android.R.attr.state_checked };
	public static final int[] STATE_EMPTY = {};
	
	protected final int iconColor;
	protected final int warningColor;
	protected final int checkBoxSize;
	protected final boolean isRtl;
	protected ArrayList visibleItems;
	protected boolean iconsVisible;
	protected final Context context;
	/**
	 * Zero means not read yet; the default title color of the first inflated row is cached here
	 * and reused for every later row.
	 */
	protected int textColor = 0;
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public MenuAdapter(Context context, int iconColor) {
		Resources res = context.getResources();
		this.context = context;
		this.checkBoxSize = res.getDimensionPixelSize(R.dimen.check_box_size);
		this.iconColor = iconColor;
		this.warningColor = res.getColor(R.color.warning);
		// Right-to-left layout is only detected on API 17 and later; older devices always get
		// left-to-right rows.
		this.isRtl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL;
	}
	
	/**
	 * Reuses the existing list when there is one and keeps only the visible items, in menu order,
	 * so positions index the visible items, not the whole menu. Every item must be an
	 * ActionMenuItem or the cast fails.
	 */
	public void updateItems(MenuBuilder menu) {
		int n = menu.size();
		ArrayList items = visibleItems;
		if (items == null) {
			visibleItems = items = new ArrayList(n);
		} else {
			items.clear();
		}
		for (int i = 0; i < n; i++) {
			ActionMenuItem item = (ActionMenuItem) menu.getItem(i);
			if (item.isVisible()) {
				items.add(item);
			}
		}
		this.iconsVisible = menu.getOptionalIconsVisible();
	}


	public int[] getPopupSize() {
		Resources res = context.getResources();
		int minWidth = res.getDimensionPixelSize(R.dimen.menu_min_width);
		int maxWidth = res.getDimensionPixelSize(R.dimen.menu_max_width);
		int[] size = measureItems(this);
		// Width is clamped to the min and max dimensions, e.g. a measured 90 with limits 120 and
		// 300 becomes 120; the height stays the sum of all rows.
		size[0] = Math.min(Math.max(size[0], minWidth), maxWidth);
		return size;
	}

	public int getCount() {
		return visibleItems.size();
	}

	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	public long getItemId(int position) {
		return ((ActionMenuItem) visibleItems.get(position)).getItemId();
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView = (LinearLayout) convertView;
		if (itemView == null) {
			itemView = (LinearLayout) View.inflate(context, R.layout.menu_item, null);
			if (isRtl) {
				int n = itemView.getChildCount();
				// Each pass moves the child now at index i to the end, so with two children they
				// swap places.
				for (int i = 0; i < n / 2; i++) {
					itemView.bringChildToFront(itemView.getChildAt(i));
				}
				((TextView)itemView.findViewById(R.id.title)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			if(textColor == 0) {
				textColor = ((TextView) itemView.findViewById(R.id.title)).getTextColors().getDefaultColor();
			}
		}
		ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
		TextView titleView = (TextView) itemView.findViewById(R.id.title);
		CompoundButton buttonView = (CompoundButton) itemView.findViewById(R.id.check);

		ActionMenuItem item = (ActionMenuItem) visibleItems.get(position);
		boolean enabled = item.isEnabled();

		iconView.setVisibility(iconsVisible ? View.VISIBLE : View.GONE);
		if (iconsVisible) {
			iconView.setImageDrawable(item.getIcon());
		}

		item.clearIconCache();
		int flags = item.getFlags();
		// 0x20: item is drawn in the warning color
		if ((flags & 0x20) != 0) {
			titleView.setTextColor(warningColor);
		} else if (!enabled) {
			// A disabled row keeps its title color but has its alpha forced to 0x80, e.g.
			// 0xff202020 becomes 0x80202020; the warning flag above takes precedence over this.
			titleView.setTextColor((textColor & 0x00ffffff) | 0x80000000);
		} else {
			titleView.setTextColor(textColor);
		}
		titleView.setText(item.getTitle());

		if (item.isCheckable()) {
			boolean checked = item.isChecked();
			// 0x10: exclusive (radio) check
			boolean radio = (flags & 0x10) != 0;
			buttonView.setVisibility(View.VISIBLE);
			buttonView.setChecked(checked);
			// A new state-list drawable is built for each bound row, tinted with the icon color.
			Drawable drawable = getCheckDrawable(context.getResources(), checkBoxSize, iconColor, radio);
			buttonView.setButtonDrawable(drawable);
		} else {
			buttonView.setVisibility(View.GONE);
		}
		return itemView;
	}

	public static Drawable getCheckDrawable(Resources res, int size, int color, boolean radio) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable checked = IconUtils.createDrawable(res, radio ? R.raw.ic_button_radio_on : R.raw.ic_button_check_on, color, size);
		Drawable unchecked = IconUtils.createDrawable(res, radio ? R.raw.ic_button_radio_off: R.raw.ic_button_check_off, color, size);
		// Order matters: a state list uses its first matching entry, and the empty state set
		// matches any state, so the unchecked entry has to come after the checked one.
		drawable.addState(STATE_CHECKED, checked);
		drawable.addState(STATE_EMPTY, unchecked);
		return drawable;
	}

	/**
	 * Reuses one row view as convertView for every position and measures it unconstrained. Returns
	 * the widest row and the sum of all row heights, or {0, 0} for an empty adapter.
	 */
	public static int[] measureItems(ListAdapter adapter) {
		int maxWidth = 0;
		int totalHeight = 0;
		int MEASURE_UNSPECIFIED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		View v = null;
		int length = adapter.getCount();
		for (int i = 0; i < length; i++) {
			v = adapter.getView(i, v, null);
			v.measure(MEASURE_UNSPECIFIED, MEASURE_UNSPECIFIED);
			maxWidth = Math.max(v.getMeasuredWidth(), maxWidth);
			totalHeight += v.getMeasuredHeight();
		}
		return new int[] { maxWidth, totalHeight };
	}

}
