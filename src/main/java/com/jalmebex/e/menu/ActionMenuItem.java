/*
 * Implements a lightweight MenuItem that keeps its title, ids, click listener and checkable,
 * checked, enabled and visible state in a single bit field. Shortcuts, intents, action views and
 * providers are accepted but do nothing. Icons are resolved lazily: setIcon(int) or setResolveInfo
 * stores a source, and getIcon turns it into a Drawable on first request and caches it. When no
 * source is set, getIcon falls back to a built-in icon table keyed by item id. Tint color and size
 * come from the parent MenuBuilder, or from theme and dimension resources when there is no parent.
 */
package com.jalmebex.e.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.jalmebex.PicFolder.R;
import com.c.picture.IconUtils;
import com.jalmebex.ui.activity.ThemeUtils;

public class ActionMenuItem implements MenuItem {
    /**
     * Bits packed into flags; OPTION_GROUP_SPECIAL marks membership in an exclusive group and can
     * only be set through setFlags.
     */
    private static final int CHECKABLE = 0x00000001;
    private static final int CHECKED = 0x00000002;
    private static final int DISABLED = 0x00000004;
    private static final int HIDDEN = 0x00000008;
    private static final int OPTION_GROUP_SPECIAL = 0x00000010;

    private final MenuBuilder parent;
    private final Context context;
    private final int groupId;
    private final int itemId;
    private CharSequence title;
    private Drawable icon;
    /**
     * Holds either an Integer resource id or a ResolveInfo; loadIconFromSource returns null for
     * any other type.
     */
    private Object iconSource;
    private int flags;
    private SubMenu subMenu;
    private OnMenuItemClickListener clickListener;

    /**
     * Pairs each well-known item id with its raw icon resource; the static block copies these
     * pairs into menuIcons for lookup by id.
     */
    public static final int[][] menuIconPairs = {
            {R.id.add,          R.raw.ic_menu_add},
            {R.id.camera,       R.raw.ic_menu_camera},
            {R.id.clear,        R.raw.ic_menu_cancel},
            {R.id.crop,         R.raw.ic_menu_crop},
            {R.id.delete,       R.raw.ic_menu_delete},
            {R.id.done,         R.raw.ic_menu_done},
            {R.id.download,     R.raw.ic_menu_download},
            {R.id.flip,         R.raw.ic_menu_flip},
            {R.id.help,         R.raw.ic_menu_help},
            {R.id.retry,        R.raw.ic_menu_retry},
            {R.id.rotate,       R.raw.ic_menu_rotate},
            {R.id.rotation,     R.raw.ic_menu_rotation},
            {R.id.search,       R.raw.ic_menu_search},
            {R.id.select,       R.raw.ic_menu_select},
            {R.id.share,        R.raw.ic_menu_share},
            {R.id.shrink,       R.raw.ic_menu_shrink},
            {R.id.slideshow,    R.raw.ic_menu_slideshow},
            {R.id.upload,       R.raw.ic_menu_upload},
            {R.id.cm_upload,    R.raw.ic_menu_cm_cloud},
    };

    /**
     * SparseIntArray.get returns 0 for a missing key, which getIcon and loadIconFromItem treat as
     * meaning there is no built-in icon.
     */
    public static final SparseIntArray menuIcons = new SparseIntArray(menuIconPairs.length);
    static {
        for (int[] pair : menuIconPairs) {
            menuIcons.put(pair[0], pair[1]);
        }
    }

    public static ActionMenuItem fromView(final View view) {
        // Builds a parentless item with group 0 and a null title; its icon then takes its color
        // from the theme and its size from the dimension resource.
        return new ActionMenuItem(null, view.getContext(), 0, view.getId(), null);
    }

    public ActionMenuItem(final MenuBuilder parent, final Context context, final int groupId, final int itemId, final CharSequence title) {
        this.parent = parent;
        this.context = context;
        this.groupId = groupId;
        this.itemId = itemId;
        this.title = title;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public MenuItem setTitle(final CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public MenuItem setTitle(final int resId) {
        // A zero resource id is ignored, so the previous title stays.
        if (resId != 0) {
            setTitle(context.getString(resId));
        }
        return this;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(final CharSequence arg0) {
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // setTitleCondensed discards its argument, so the condensed title is always the full
        // title.
        return title;
    }

    @Override
    public MenuItem setIcon(final int resId) {
        // Only the source is stored; getIcon builds the drawable when it is first asked for.
        iconSource = resId != 0 ? Integer.valueOf(resId) : null;
        return this;
    }

    public MenuItem setResolveInfo(final ResolveInfo info) {
        iconSource = info;
        return this;
    }

    @Override
    public MenuItem setIcon(final Drawable icon) {
        this.icon = icon;
        // Clearing the source marks this drawable as explicit, so clearIconCache will not drop it.
        this.iconSource = null;
        return this;
    }

    @Override
    public Drawable getIcon() {
        if (icon != null) {
            return icon;
        }
        // Fall back to the built-in icon for well-known item ids
        if (iconSource == null) {
            // For example, an item with id R.id.share and no icon set gets R.raw.ic_menu_share as
            // its source.
            final int iconId = menuIcons.get(itemId);
            if (iconId != 0) {
                iconSource = iconId;
            }
        }

        if (iconSource != null) {
            if (parent != null) {
                // The result is cached in icon, so later calls return it without reloading until
                // clearIconCache drops it.
                icon = loadIconFromSource(context, iconSource, parent.colorActionIcon, parent.iconSize);
            } else {
                icon = loadIconFromSource(context, iconSource, ThemeUtils.getAttrColor(context, R.attr.colorActionIcon),
                        context.getResources().getDimensionPixelSize(R.dimen.menu_icon_size));
            }
        }
        return icon;
    }

    /**
     * Drops only drawables that came from a source, including built-in fallbacks, so the next
     * getIcon rebuilds them; a drawable set directly is kept.
     */
    public void clearIconCache() {
        if (iconSource != null) {
            icon = null;
        }
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public MenuItem setIntent(final Intent intent) {
        return this;
    }

    protected void setSubMenu(final SubMenu menu) {
        subMenu = menu;
    }

    @Override
    public boolean hasSubMenu() {
        return subMenu != null;
    }

    @Override
    public SubMenu getSubMenu() {
        return subMenu;
    }

    @Override
    public MenuItem setCheckable(final boolean checkable) {
        if (checkable) {
            flags |= CHECKABLE;
        } else {
            flags &= ~CHECKABLE;
        }
        return this;
    }

    @Override
    public boolean isCheckable() {
        return (flags & CHECKABLE) == CHECKABLE;
    }

    @Override
    public MenuItem setChecked(final boolean checked) {
        // Uncheck the other items of the same exclusive group
        if (checked && groupId != 0 && (flags & OPTION_GROUP_SPECIAL) != 0) {
            final int size = parent.size();
            for (int index = 0; index < size; index++) {
                final MenuItem item = parent.getItem(index);
                // Siblings that are not ActionMenuItem are left alone, and flags is written
                // directly instead of calling setChecked, so the loop does not recurse.
                if (item.getGroupId() == groupId && item instanceof ActionMenuItem) {
                    ((ActionMenuItem) item).flags &= ~CHECKED;
                }
            }
        }

        if (checked) {
            flags |= CHECKED;
        } else {
            flags &= ~CHECKED;
        }
        return this;
    }

    @Override
    public boolean isChecked() {
        return (flags & CHECKED) == CHECKED;
    }

    @Override
    public MenuItem setEnabled(final boolean enabled) {
        if (!enabled) {
            flags |= DISABLED;
        } else {
            flags &= ~DISABLED;
        }
        return this;
    }

    @Override
    public boolean isEnabled() {
        // Disabled and hidden are stored as set bits, so a new item with flags 0 is enabled and
        // visible.
        return (flags & DISABLED) == 0;
    }

    @Override
    public MenuItem setVisible(final boolean visible) {
        if (!visible) {
            flags |= HIDDEN;
        } else {
            flags &= ~HIDDEN;
        }
        return this;
    }

    @Override
    public boolean isVisible() {
        return (flags & HIDDEN) == 0;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Replaces every bit at once, including checked and visibility state.
     */
    public ActionMenuItem setFlags(final int flags) {
        this.flags = flags;
        return this;
    };

    @Override
    public MenuItem setShortcut(final char arg0, final char arg1) {
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(final char arg0) {
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return (char) 0;
    }

    @Override
    public MenuItem setAlphabeticShortcut(final char arg0) {
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return (char) 0;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    protected boolean performClick() {
        // Returns false when no listener is set; otherwise it returns whatever the listener
        // returns.
        return clickListener != null && clickListener.onMenuItemClick(this);
    }

    @Override
    public void setShowAsAction(final int arg0) {
    }

    @Override
    public MenuItem setShowAsActionFlags(final int arg0) {
        return null;
    }

    @Override
    public MenuItem setActionView(final View arg0) {
        return this;
    }

    @Override
    public MenuItem setActionView(final int resId) {
        return this;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public MenuItem setActionProvider(final ActionProvider actionProvider) {
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(final OnActionExpandListener listener) {
        return this;
    }

    /**
     * Uses the same theme color and dimension resource that getIcon uses for a parentless item.
     */
    public static Drawable loadDefaultIcon(final Context context, final MenuItem item) {
        final Resources res = context.getResources();
        return loadIconFromItem(context, item, ThemeUtils.getAttrColor(context, R.attr.colorActionIcon),
                res.getDimensionPixelSize(R.dimen.menu_icon_size));
    }

    public static Drawable loadIconFromItem(final Context context, final MenuItem item, int color, int size) {
        // Looks up only the built-in table by item id and ignores any icon the item already has;
        // on success it stores the drawable back on the item through setIcon.
        final int iconId = menuIcons.get(item.getItemId());
        Drawable icon = null;
        if (iconId != 0) {
            final Resources res = context.getResources();
            try {
                // If building the tinted, sized drawable throws, the plain resource drawable is
                // used instead, without tint or resizing.
                icon = IconUtils.createDrawable(res, iconId, color, size);
            } catch (Throwable ignored) {
                icon = res.getDrawable(iconId);
            }
            if (icon != null) {
                item.setIcon(icon);
            }
        }
        return icon;
    }

    public static Drawable loadIconFromSource(final Context context, final Object source, int color, int size) {
        if (source != null) {
            // An exception from either loading path ends up here, and the method returns null.
            try {
                if (source instanceof Integer) {
                    final Resources res = context.getResources();
                    final int resId = (Integer)source;
                    try {
                        return IconUtils.createDrawable(res, resId, color, size);
                    } catch (Throwable ignored) {
                        return res.getDrawable(resId);
                    }
                } else if (source instanceof ResolveInfo) {
                    final ResolveInfo ri = (ResolveInfo)source;
                    // The ResolveInfo icon is loaded through the PackageManager, so color and size
                    // are not applied.
                    return ri.loadIcon(context.getPackageManager());
                }
            } catch (Throwable ignored) {}
        }
        return null;
    }
}
