/*
 * Implements Menu as a flat list of ActionMenuItem objects, where submenu items carry their own
 * ActionSubMenu. It shows the visible items either as a dropdown anchored to a view or as a dialog
 * list. Callers fill the menu through the add methods, inflateMenu or a MenuShowCallback. Then
 * showPopup or showDialog wraps the menu in a MenuAdapter and a callback that runs the picked
 * item. On API 11 and later the dropdown is a ListPopupWindow; older versions use a PopupWindow
 * holding a ListView sized by the adapter. Opening a submenu reloads the same adapter with the
 * submenu's items and shows it again, in a popup or in a new dialog.
 */
package com.jalmebex.e.menu;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.activity.ThemeUtils;
import com.jalmebex.ui.dialog.DialogUtils;
import com.jalmebex.ui.shape.DrawableFactory;

import java.util.ArrayList;

public class MenuBuilder implements Menu {

	protected final Context context;
	/**
	 * Holds every item, visible or not, in the order added.
	 */
	protected final ArrayList items = new ArrayList(8);
	public final int colorActionIcon;
	public final int colorMenuIcon;
	public final int iconSize;
	/**
	 * Copied into each submenu when it is created and read by MenuAdapter.updateItems; later
	 * changes do not reach submenus that already exist.
	 */
	private boolean optionalIconsVisible;

	public MenuBuilder(Context context) {
		this.context = context;
		Resources res = context.getResources();
		Resources.Theme theme = context.getTheme();
		TypedValue tv = new TypedValue();
		theme.resolveAttribute(R.attr.colorActionIcon, tv, true);
		// The same TypedValue is reused for both attributes; an attribute that resolves to no
		// resource id keeps the fallback color.
		this.colorActionIcon = resolveColor(res, tv.resourceId, 0xe0ffffff);
		theme.resolveAttribute(R.attr.colorMenuIcon, tv, true);
		this.colorMenuIcon = resolveColor(res, tv.resourceId, 0xe0ffffff);
		this.iconSize = res.getDimensionPixelSize(R.dimen.menu_icon_size);
	}

	public boolean getOptionalIconsVisible() {
		return optionalIconsVisible;
	}

	public void setOptionalIconsVisible(boolean visible) {
		optionalIconsVisible = visible;
	}

	@Override
	public MenuItem add(CharSequence title) {
		return addItem(0, 0, 0, title);
	}

	@Override
	public MenuItem add(int title) {
		return addItem(0, 0, 0, context.getString(title));
	}

	@Override
	public MenuItem add(int group, int id, int order, CharSequence title) {
		return addItem(group, id, order, title);
	}

	@Override
	public MenuItem add(int group, int id, int order, int title) {
		return addItem(group, id, order, context.getString(title));
	}

	/**
	 * Items are appended, so they appear in the order added whatever order value is passed.
	 */
	public ActionMenuItem addItem(int group, int id, int order, CharSequence title) {
		ActionMenuItem item = new ActionMenuItem(this, context, group, id, title);
		items.add(item);
		return item;
	}

	@Override
	public int addIntentOptions(int group, int id, int order, ComponentName caller, Intent[] specifics, Intent intent,
			int flags, MenuItem[] outSpecificItems) {
		// Adds nothing and reports zero items added.
		return 0;
	}

	/**
	 * Searches only top-level items and returns the index of the first match, or -1.
	 */
	public int findItemIndex(int id) {
		int length = items.size();
		for (int i = 0; i < length; i++) {
			ActionMenuItem item = (ActionMenuItem) items.get(i);
			if (item.getItemId() == id) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void removeItem(int id) {
		int index = findItemIndex(id);
		// An unknown id gives -1, which removeItemAt ignores, so removing a missing id does
		// nothing.
		removeItemAt(index);
	}

	public void removeItemAt(int index) {
		if (index >= 0 && index < items.size()) {
			items.remove(index);
		}
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public void close() {
	}

	@Override
	public MenuItem findItem(int id) {
		// Depth-first: a top-level item with the id wins first, otherwise that item's submenu is
		// searched before moving on. The first hit anywhere is returned, or null when nothing
		// matches.
		for (Object o : items) {
			MenuItem item = (MenuItem) o;
			if (item.getItemId() == id) {
				return item;
			} else if (item.hasSubMenu()) {
				SubMenu subMenu = item.getSubMenu();
				item = subMenu.findItem(id);
				if (item != null) {
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public MenuItem getItem(int index) {
		return (MenuItem) items.get(index);
	}

	@Override
	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		return false;
	}

	@Override
	public boolean performIdentifierAction(int id, int flags) {
		return false;
	}

	@Override
	public void setQwertyMode(boolean isQwerty) {
	}

	@Override
	public boolean hasVisibleItems() {
		for (Object o : items) {
			MenuItem item = (MenuItem) o;
			if (item.isVisible()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public SubMenu addSubMenu(CharSequence title) {
		return addSubMenuItem(0, 0, 0, title);
	}

	@Override
	public SubMenu addSubMenu(int title) {
		return addSubMenuItem(0, 0, 0, context.getText(title));
	}

	@Override
	public SubMenu addSubMenu(int group, int id, int order, CharSequence title) {
		return addSubMenuItem(group, id, order, title);
	}

	@Override
	public SubMenu addSubMenu(int group, int id, int order, int title) {
		return addSubMenuItem(group, id, order, context.getText(title));
	}

	private SubMenu addSubMenuItem(int group, int id, int order, CharSequence title) {
		ActionMenuItem item = addItem(group, id, order, title);
		ActionSubMenu subMenu = new ActionSubMenu(context, item);
		item.setSubMenu(subMenu);
		subMenu.setOptionalIconsVisible(optionalIconsVisible);
		return subMenu;
	}

	@Override
	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
		// 0x1: checkable, 0x10: exclusive (radio)
		int flags = (checkable ? 1 : 0) | (exclusive ? 16 : 0);
		for (Object o : items) {
			ActionMenuItem item = (ActionMenuItem) o;
			if (item.getGroupId() == group) {
				item.setFlags(flags);
			}
		}
	}

	@Override
	public void setGroupEnabled(int group, boolean enabled) {
		for (Object o : items) {
			ActionMenuItem item = (ActionMenuItem) o;
			if (item.getGroupId() == group) {
				item.setEnabled(enabled);
			}
		}
	}

	@Override
	public void setGroupVisible(int group, boolean visible) {
		for (Object o : items) {
			ActionMenuItem item = (ActionMenuItem) o;
			if (item.getGroupId() == group) {
				item.setVisible(visible);
			}
		}
	}

	@Override
	public void removeGroup(int group) {
		// Walks backwards so that removing an item does not shift the indices still to be visited.
		for (int i = items.size() - 1; i >= 0; i--) {
			ActionMenuItem item = (ActionMenuItem) items.get(i);
			if (item.getGroupId() == group) {
				removeItemAt(i);
			}
		}
	}

	/**
	 * The adapter takes a snapshot of the visible items at this moment; later changes show only
	 * after updateItems runs again.
	 */
	public MenuAdapter createAdapter() {
		MenuAdapter adapter = new MenuAdapter(context, colorMenuIcon);
		adapter.updateItems(this);
		return adapter;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showPopup(View view) {
		// Without an anchor view the menu falls back to an untitled dialog.
		if (view != null) {
			MenuItemCallback callback = new ViewMenuCallback(this);
			showAdaptive(context, createAdapter(), view, callback);
		} else {
			showDialog(null);
		}
	}

	public void showDialog(CharSequence title) {
		MenuItemCallback callback = new TitleMenuCallback(this);
		showDialogMenu(context, createAdapter(), title, callback);
	}

	/**
	 * The context must be an Activity. Any failure, including that cast, is swallowed, so the menu
	 * may be left partly filled. On API 11 and later, items inflated without an icon get one
	 * loaded in the action icon color and at the menu icon size.
	 */
	public static void inflateMenu(Context context, int menuRes, Menu menu) {
		try {
			Activity activity = ((Activity) context);
			activity.getMenuInflater().inflate(menuRes, menu);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				int iconColor = ThemeUtils.getAttrColor(context, R.attr.colorActionIcon);
				int iconSize = context.getResources().getDimensionPixelSize(R.dimen.menu_icon_size);
				int size = menu.size();
				for (int i = 0; i < size; i++) {
					MenuItem item = menu.getItem(i);
					if (item.getIcon() == null) {
						ActionMenuItem.loadIconFromItem(context, item, iconColor, iconSize);
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	public static void showMenu(Context context, View view, MenuShowCallback callback) {
		MenuBuilder menu = new MenuBuilder(context);
		// The callback fills the fresh menu, and its result decides whether anything is shown.
		if (callback.onShowMenu(menu, view)) {
			menu.showPopup(view);
		}
	}

	private static void showAdaptive(Context context, MenuAdapter adapter, View view, MenuItemCallback callback) {
		// Any error while building or showing the popup is swallowed, and then nothing appears.
		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				showListPopup(context, adapter, view, callback);
			} else {
				showPopupLegacy(context, adapter, view, callback);
			}
		} catch (Throwable e) {
		}
	}

	private static class MenuDialogClickListener implements DialogInterface.OnClickListener {
		final MenuAdapter adapter;
		final Context context;
		final MenuItemCallback callback;

		MenuDialogClickListener(MenuAdapter adapter, Context context, MenuItemCallback callback) {
			this.adapter = adapter;
			this.context = context;
			this.callback = callback;
		}

		/**
		 * which is a position among the visible items shown. Disabled items do nothing. A submenu
		 * item reloads the shared adapter with its children and opens a new dialog titled with the
		 * item, while any other item goes to the callback.
		 */
		public void onClick(DialogInterface dialog, int which) {
			MenuAdapter adapter = this.adapter;
			ActionMenuItem item = (ActionMenuItem) adapter.getItem(which);
			if (item.isEnabled()) {
				if (item.hasSubMenu()) {
					ActionSubMenu submenu = (ActionSubMenu) item.getSubMenu();
					adapter.updateItems(submenu);
					showDialogMenu(context, adapter, item.getTitle(), callback);
				} else {
					callback.onMenuItemClick(item, which);
				}
			}
		}
	}

	private static void showDialogMenu(Context context, MenuAdapter adapter, CharSequence title,
			MenuItemCallback callback) {
		DialogInterface.OnClickListener listener = new MenuDialogClickListener(adapter, context, callback);
		AlertDialog dialog = DialogUtils.createDialogWithListener(context, 0, adapter, listener);
		// When no dialog comes back, nothing is shown.
		if (dialog != null) {
			if (title != null) {
				dialog.setTitle(title);
			}
			DialogUtils.showDialog(dialog);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void showListPopup(Context context, MenuAdapter adapter, View anchorView, MenuItemCallback callback) {
		Rect frame = new Rect();
		anchorView.getWindowVisibleDisplayFrame(frame);
		int containerHeight = 0;
		if (context instanceof Activity) {
			ActionBar actionBar = ((Activity) context).getActionBar();
			if (actionBar != null) {
				containerHeight = actionBar.getHeight();
			}
		}
		// Usable height comes from the visible frame. In portrait, one and a half action bar
		// heights are taken off, e.g. a 1920-high frame with a 168 bar leaves 1920 - 252 = 1668.
		int windowHeight = frame.height();
		if (windowHeight > frame.width()) { // not landscape
			windowHeight -= (containerHeight * 3 / 2);
		}

		int[] dim = adapter.getPopupSize();
		int defStyle;
		// This is reached from API 11 on, so API 11 to 20 use the popup menu style and 21 and
		// later use the overflow menu style.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			defStyle = android.R.attr.actionOverflowMenuStyle;
		} else {
			defStyle = android.R.attr.popupMenuStyle;
		}
		ListPopupWindow popup = new ListPopupWindow(context, null, defStyle);
		popup.setAdapter(adapter);
		popup.setAnchorView(anchorView);
		popup.setContentWidth(dim[0]);
		// Height is only fixed when the rows are taller than the usable height.
		if (dim[1] > windowHeight) {
			popup.setHeight(windowHeight);
		}
		popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
		popup.setModal(true);
		popup.setOnItemClickListener(new PopupItemClickListener(adapter, popup, callback));

		int anchorWidth = anchorView.getWidth();
		int popupWidth = popup.getWidth();
		if (anchorWidth > popupWidth) {
			View view = anchorView.getRootView();
			// In portrait, a popup narrower than the anchor is centered under it, e.g. an anchor
			// of 600 and a popup of 400 give an offset of 100; in landscape the offset is 0.
			int deltaX = view.getWidth() > view.getHeight() ? 0 : (anchorWidth - popupWidth) / 2;
			popup.setHorizontalOffset(deltaX);
		}

		// Only this second window is shown here. Its listener also gets the first popup, which it
		// dismisses if showing, and it reuses this window to show submenus.
		ListPopupWindow subPopup = new ListPopupWindow(context, null, defStyle);
		subPopup.setAdapter(adapter);
		subPopup.setAnchorView(anchorView);
		subPopup.setContentWidth(dim[0]);
		if (dim[1] > windowHeight) {
			subPopup.setHeight(windowHeight);
		}
		subPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
		subPopup.setModal(true);
		subPopup.setOnItemClickListener(new SubMenuPopupClickListener(adapter, subPopup, popup, dim, windowHeight, callback));
		anchorWidth = anchorView.getWidth();
		popupWidth = subPopup.getWidth();
		if (anchorWidth > popupWidth) {
			int deltaX = 0;
			View view = anchorView.getRootView();
			if (view.getWidth() <= view.getHeight()) {
				deltaX = (anchorWidth - popupWidth) / 2;
			}
			subPopup.setHorizontalOffset(deltaX);
		}
		subPopup.show();
	}

	private static void showPopupLegacy(Context context, MenuAdapter adapter, View anchorView,
			MenuItemCallback callback) {
		Resources res = context.getResources();
		// Six density-independent pixels, e.g. 12 px at density 2.0. The value is passed to the
		// background shape and added on each side of the popup's width and height.
		int padding = Math.round(6.0f * res.getDisplayMetrics().density);
		int menuColor = ThemeUtils.getAttrColor(context, R.attr.colorDialog);
		int maxPopupHeight = res.getDisplayMetrics().heightPixels * 3 / 4;
		Drawable bg = DrawableFactory.createRoundRect(menuColor, padding);

		ListView menuView = new ListView(context);
		menuView.setAdapter(adapter);
		menuView.setDivider(null);

		PopupWindow popup = new PopupWindow(context);
		popup.setAnimationStyle(android.R.style.Animation_Dialog);
		popup.setBackgroundDrawable(bg);
		popup.setContentView(menuView);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

		int[] dims = adapter.getPopupSize();
		// Content height is the sum of the rows plus one divider between each pair of rows.
		int popupHeight = dims[1] + menuView.getDividerHeight() * (adapter.getCount() - 1);
		// Capped at three quarters of the screen height, then padded top and bottom. E.g. rows
		// totalling 2000 on a 1920 screen at density 2.0 give 1440 + 24 = 1464.
		popup.setHeight(Math.min(popupHeight, maxPopupHeight) + padding * 2);
		popup.setWindowLayoutMode(0, ViewGroup.LayoutParams.WRAP_CONTENT);

		menuView.setScrollbarFadingEnabled(true);
		menuView.setOnItemClickListener(new SubMenuListClickListener(adapter, popup, anchorView, padding, maxPopupHeight, callback));
		menuView.setOnKeyListener(new MenuKeyListener(popup));

		// Width is passed separately because showPopupWindow applies it through a posted update.
		showPopupWindow(popup, anchorView, dims[0] + padding * 2, maxPopupHeight);
	}

	static void showPopupWindow(PopupWindow window, View anchorView, int width, int heightLimit) {
		View contentView = window.getContentView();
		// Posted rather than run now, so the width update happens later, not within this call.
		contentView.post(new PopupUpdateRunnable(window, width));
		int anchorHeight = anchorView.getHeight();
		// An anchor at least as tall as the height limit, or one not shown on screen, gets the
		// window centered horizontally at the bottom of the anchor or root view; otherwise the
		// window drops down from the anchor.
		if (anchorHeight >= heightLimit) {
			window.showAtLocation(anchorView, Gravity.CENTER_HORIZONTAL, 0, anchorView.getBottom());
		} else if (!anchorView.isShown()) {
			View rootView = anchorView.getRootView();
			window.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL, 0, rootView.getBottom());
		} else {
			window.showAsDropDown(anchorView);
		}
		window.setFocusable(true);
	}
	
	private int resolveColor(Resources res, int color, int def) {
		// A resource id of 0 means the attribute did not resolve to a resource, so the default is
		// returned.
		return res != null && color > 0 ? res.getColor(color) : def;
	}
	
}
