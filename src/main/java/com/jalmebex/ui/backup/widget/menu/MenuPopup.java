/*
 * Builds and shows a popup list menu of MenuItem2 rows. populate must run first: on its first call
 * it inflates the layout, sizes the list and background to the widest row, picks a light or dark
 * background from the theme, and creates the PopupWindow and MenuAdapter; later calls only refresh
 * the adapter. show and showAt toggle visibility and attach an item click listener to the list,
 * while dismiss only hides it. The adapter reads this object's items field directly, so that field
 * is state the two classes share.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.ThemeColors2;

import java.util.List;

public class MenuPopup {
    private Context context;
    private ListView listView;
    MenuAdapter adapter;
    PopupWindow popupWindow;

    /**
     * -1 means not chosen yet; populate then resolves it once from ThemeColors2, and 1 selects the
     * white background while any other value selects black.
     */
    int theme = -1;
    List items;
    ItemClickListener listener;

    View contentView;

    View backgroundView;

    public MenuPopup(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        populate(items);
    }

    public void populate(List items) {
        // A null or empty list is ignored, leaving any earlier items and popup unchanged.
        if (items == null || items.size() == 0) return;

        this.items = items;

        // Width, theme and background are fixed on the first call; later calls replace items and
        // notify the adapter without measuring again.
        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_new_menu, null);

            listView = (ListView) contentView.findViewById(R.id.photo_trim_menu_list);
            ViewGroup.LayoutParams layoutParam = listView.getLayoutParams();
            layoutParam.width = measureWidth(context, listView, items);
            if (theme == -1) {
                theme = ThemeColors2.getInstance(QuickApp.b()).getThemeMode();
            }
            backgroundView = contentView.findViewById(R.id.menu_main_layout_bg);
            backgroundView.getLayoutParams().width = measureWidth(context, listView, items);
            if (theme == 1) {
                View menuLayout = contentView.findViewById(R.id.menu_main_layout);
                menuLayout.setBackgroundResource(R.drawable.photostrim_tag_photo_menu_white_bg);
            } else {
                View menuLayout = contentView.findViewById(R.id.menu_main_layout);
                menuLayout.setBackgroundResource(R.drawable.photostrim_tag_photo_menu_black_bg);
            }
            listView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

            // The true argument makes the popup focusable, which together with the
            // focusable-in-touch-mode content view lets the key listener receive key events.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new BackKeyListener(this));

            adapter = new MenuAdapter(this, context, items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setBackground(int resId) {
        // Has effect only after populate has created contentView, and replaces the theme
        // background chosen there.
        if (contentView != null) {
            View menuLayout = contentView.findViewById(R.id.menu_main_layout);
            menuLayout.setBackgroundResource(resId);
        }
    }

    // Widest item view, but never narrower than 196dp
    private static int measureWidth(Context context, ViewGroup parent, List data) {
        int maxWidth = 0;
        // Every element must be a MenuItem2, or the cast fails during iteration.
        for (MenuItem2 item : ((List<MenuItem2>) data)) {
            View view = item.getItemView();
            if (view != null) {
                // Measure specs of 0 are UNSPECIFIED, so each view reports its natural width; rows
                // measuring 150dp and 210dp give 210dp.
                view.measure(0, 0);
                maxWidth = view.getMeasuredWidth() > maxWidth ? view.getMeasuredWidth() : maxWidth;
            }
        }
        int width196 = DensityUtils.dpToPx(context, 196.0F);

        if (maxWidth < width196) maxWidth = width196;

        return maxWidth;
    }

    public void show(View view) {
        // Does nothing until populate has built the window.
        if (popupWindow == null) return;

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Calling show while visible hides it instead. With TOP|RIGHT gravity the offsets
            // count from the top-right corner: for a 100px-wide anchor at density 2, x is 50 - 40
            // = 10px and y is the anchor height plus 32px.
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT,
                    view.getWidth() / 2 - DensityUtils.dpToPx(context, 20.0F),
                    view.getHeight() + DensityUtils.dpToPx(context, 16.0F));
            if (listView != null) {
                // The list listener is replaced on every show, so its type depends on which show
                // method ran last.
                listView.setOnItemClickListener(new DismissClickListener(this));
            }
        }
    }

    public void showAt(View anchor, int gravity, int x, int y) {
        if (popupWindow == null) return;

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(anchor, gravity, x, y);

            if (listView != null) {
                listView.setOnItemClickListener(new ForwardClickListener(this));
            }
        }
    }

    public void dismiss() {
        if (popupWindow == null) return;

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setListener(ItemClickListener listener) {
        // Package-visible so other classes in this package can read it; this class never reads it
        // itself.
        this.listener = listener;
    }
}
