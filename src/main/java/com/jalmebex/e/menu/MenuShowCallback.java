/*
 * Fills a menu for a view; returning false keeps the menu from being shown.
 */
package com.jalmebex.e.menu;

import android.view.Menu;
import android.view.View;

public interface MenuShowCallback {

	boolean onShowMenu(Menu menu, View view);
}
