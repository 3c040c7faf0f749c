/*
 * Builds a themed title bar by inflating one layout into this view, colouring its text, divider
 * and background from ThemeColors2, and drawing each icon through IconUtils. Every clickable part
 * sends its taps to onClick, which maps the view id to one method of the single
 * TitleActionListener. The restore, delete, choose, pay and text buttons and the selection count
 * text start GONE, and callers reach every part through the getters to show, hide or change it.
 * The setTitleText overloads hide the title when it is empty and then call refreshLayout so the
 * bar is measured again.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.c.picture.IconUtils;
import com.c.picture.PictureDrawable;

/**
 * Title bar built from one inflated layout. Taps on its parts go to a single TitleActionListener,
 * and the action buttons start hidden until a caller shows them through the getters.
 */
public class NewTitleView extends RelativeLayout implements View.OnClickListener {
    /**
     * Outer bar whose background gets the theme primary colour; refreshLayout requests layout on
     * this view.
     */
    private View rootTitleLayout;
    /**
     * Area around the title text; a tap on it calls onBackRequested, not a title-specific
     * callback.
     */
    private View titleLayout;
    private TextView titleTextView;
    private RelativeLayout titleSelectInfoLayout;
    private TextView titleSelectInfo;
    private View titleCheckViewLayout;
    /**
     * Taps on this check view go to onPageRefresh, the same as taps on the selection info text and
     * its layout.
     */
    private CheckView titleCheckView;
    private View titleMenuLayout;
    // 菜单按钮
    private ImageButton imgBtnMenu;

    /**
     * The restore, delete, choose and pay buttons are hidden in initViews; a caller gets one
     * through its getter and sets it VISIBLE.
     */
    private ImageButton imgBtnRestore;
    private ImageButton imgBtnDelete;
    private ImageButton imgBtnChoose;
    private ImageButton imgBtnPay;
    // 标题标志
    private ImageView titleMark;
    // 标题文字按钮
    private TextView btnTitleText;
    // 分割线
    private View titleLine;
    // 返回按钮
    private ImageView titleBack;
    /**
     * Only one listener is kept; while it is null, every tap is dropped by the null checks in
     * onClick.
     */
    private TitleActionListener onTitleClickListener;
    /**
     * Cached in initViews before the first icon is built, so the null check in setBackIcon passes
     * from the constructor onward.
     */
    private Resources resources;
    /**
     * Looked up through R.id.small_new_tip and handed out by getSmallRedTips.
     */
    private View titleTextViewLayout;

    /**
     * Each constructor runs initViews, so all view fields are set however the view is created.
     */
    public NewTitleView(Context context) {
        super(context);
        initViews();
    }

    public NewTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View viewTitle = null;
        // With this view as the root, inflate attaches the layout under it and returns this view,
        // so viewTitle.findViewById and the plain findViewById call at the end search the same
        // tree.
        viewTitle = inflater.inflate(R.layout.photostrim_tag_base_new_title_layout, this);
        rootTitleLayout = viewTitle.findViewById(R.id.titleLayout);
        titleLayout = viewTitle.findViewById(R.id.photo_trim_title_text_layout);
        // Theme colours are applied only here, once per construction.
        rootTitleLayout.setBackgroundColor(
                ThemeColors2.getInstance(getContext()).getPrimaryColor());
        titleLayout.setOnClickListener(this);
        titleTextView = (TextView) viewTitle.findViewById(R.id.photo_trim_title_text);
        titleTextView.setTextColor(
                ThemeColors2.getInstance(getContext()).getDividerColor());
        // 标题总选中信息
        titleSelectInfoLayout = (RelativeLayout) viewTitle.findViewById(R.id.total_select_info_layout);
        titleSelectInfoLayout.setOnClickListener(this);
        titleSelectInfo = (TextView) viewTitle.findViewById(R.id.total_select_info);
        titleSelectInfo.setTextColor(
                ThemeColors2.getInstance(getContext()).getDividerColor());
        titleSelectInfo.setOnClickListener(this);
        // Only the text is hidden; its layout stays visible and keeps its click listener.
        titleSelectInfo.setVisibility(GONE);
        // The select-all check and its layout stay hidden until a caller shows them.
        titleCheckViewLayout = viewTitle.findViewById(R.id.title_check_view_layout);
        titleCheckView = (CheckView) viewTitle.findViewById(R.id.photo_trim_bottom_check_view);
        titleCheckView.setOnClickListener(this);
        titleMenuLayout = viewTitle.findViewById(R.id.photo_trim_title_menu);

        // 菜单按钮
        imgBtnMenu = (ImageButton) viewTitle.findViewById(R.id.btn_title_menu);
        resources = getResources();
        // The menu icon is tinted with the theme text colour at the title icon size, and unlike
        // the other action buttons it is left visible.
        PictureDrawable menuDrawable = IconUtils.createIcon(resources,
                R.raw.ic_menu_overflow, ThemeColors2.getInstance(getContext())
                        .getTextColor(), resources.getDimensionPixelSize(R.dimen.menu_icon_title_size));
        imgBtnMenu.setImageDrawable(menuDrawable);
        imgBtnMenu.setOnClickListener(this);

        //图片删除按钮
        imgBtnDelete = (ImageButton) viewTitle.findViewById(R.id.btn_title_delete);
        // Delete, restore and choose icons use menu_icon_size, while menu, pay and the default
        // back icon use menu_icon_title_size.
        PictureDrawable deleteMenuDrawable = IconUtils.createIcon(resources,
                R.raw.ic_menu_delete, ThemeColors2.getInstance(getContext())
                        .getTextColor(), resources.getDimensionPixelSize(R.dimen.menu_icon_size));
        imgBtnDelete.setImageDrawable(deleteMenuDrawable);
        imgBtnDelete.setOnClickListener(this);
        imgBtnDelete.setVisibility(GONE);

        //图片恢复按钮
        imgBtnRestore = (ImageButton) viewTitle.findViewById(R.id.btn_title_restore);
        PictureDrawable restoreMenuDrawable = IconUtils.createIcon(resources,
                R.raw.ic_menu_download, ThemeColors2.getInstance(getContext())
                        .getTextColor(), resources.getDimensionPixelSize(R.dimen.menu_icon_size));
        imgBtnRestore.setImageDrawable(restoreMenuDrawable);
        imgBtnRestore.setOnClickListener(this);
        imgBtnRestore.setVisibility(GONE);

        //图片选择集合按钮
        imgBtnChoose = (ImageButton) viewTitle.findViewById(R.id.btn_title_choose);
        PictureDrawable chooseDrawable = IconUtils.createIcon(resources,
                R.raw.ic_menu_select, ThemeColors2.getInstance(getContext())
                        .getTextColor(), resources.getDimensionPixelSize(R.dimen.menu_icon_size));
        imgBtnChoose.setImageDrawable(chooseDrawable);
        imgBtnChoose.setOnClickListener(this);
        imgBtnChoose.setVisibility(GONE);

        //付费按钮
        imgBtnPay = (ImageButton) viewTitle.findViewById(R.id.btn_title_pay);
        PictureDrawable payDrawable = IconUtils.createIcon(resources,
                R.raw.nav_cloud_up_ic, ThemeColors2.getInstance(getContext())
                        .getTextColor(), resources.getDimensionPixelSize(R.dimen.menu_icon_title_size));
        imgBtnPay.setImageDrawable(payDrawable);
        imgBtnPay.setOnClickListener(this);
        imgBtnPay.setVisibility(GONE);

        //标题标志图标
        titleMark = (ImageView) viewTitle.findViewById(R.id.title_mark);
        PictureDrawable pictureDrawableMark = IconUtils.createIcon(resources,
                R.raw.ic_title_mark, ThemeColors2.getInstance(getContext())
                        .getTextColor(), resources.getDimensionPixelSize(R.dimen.menu_icon_mark_size));
        titleMark.setImageDrawable(pictureDrawableMark);

        titleLine = viewTitle.findViewById(R.id.photo_trim_title_line);
        // The divider shares the divider colour with the title and selection texts.
        titleLine.setBackgroundColor(ThemeColors2.getInstance(getContext()).getDividerColor());
        //标题文字按钮
        btnTitleText = (TextView) viewTitle.findViewById(R.id.btn_title_text);
        btnTitleText.setTextColor(ThemeColors2.getInstance(getContext()).getDividerColor());
        btnTitleText.setOnClickListener(this);
        btnTitleText.setVisibility(GONE);

        //返回
        titleBack = (ImageView) viewTitle.findViewById(R.id.photo_trim_title_back);
        // Sets the default back icon; a caller may replace it later through setBackIcon with
        // another raw id and size.
        setBackIcon(R.raw.ic_menu_done, resources.getDimensionPixelSize(R.dimen.menu_icon_title_size));
        //小标记
        titleTextViewLayout = findViewById(R.id.small_new_tip);
    }

    /**
     * 设置返回图标
     */
    public void setBackIcon(int resourceId, int size) {
        // Both fields are set in initViews before its call here, so the check only matters if the
        // layout lookup returned nothing.
        if (resources != null && titleBack != null) {
            // A negative id such as -1 leaves the current back icon unchanged.
            if (resourceId >= 0) {
                PictureDrawable pictureDrawableBack = null;
                pictureDrawableBack = IconUtils.createIcon(resources,
                        resourceId, ThemeColors2.getInstance(getContext())
                                .getTextColor(), size);
                titleBack.setImageDrawable(pictureDrawableBack);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no effect, and each case skips its callback while
        // no listener is set.
        switch (v.getId()) {
            // Three different targets share one callback, so tapping the count text, its layout or
            // the check view acts the same.
            case R.id.total_select_info:
            case R.id.photo_trim_bottom_check_view:
            case R.id.total_select_info_layout:
                if (onTitleClickListener != null) {
                    onTitleClickListener.onPageRefresh();
                }
                break;
            case R.id.photo_trim_title_text_layout:
                if (onTitleClickListener != null) {
                    onTitleClickListener.onBackRequested();
                }
                break;
            // The remaining cases map pay to onOpenPayPage, choose to onScanRequested, the text
            // button to onCleared, menu to onShowMenu, restore to onViewModeSelected and delete to
            // onEditModeEntered.
            case R.id.btn_title_pay:
                if (onTitleClickListener != null) {
                    onTitleClickListener.onOpenPayPage();
                }
                break;
            case R.id.btn_title_choose:
                if (onTitleClickListener != null) {
                    onTitleClickListener.onScanRequested();
                }
                break;
            case R.id.btn_title_text:
                if (onTitleClickListener != null) {
                    onTitleClickListener.onCleared();
                }
                break;
            case R.id.btn_title_menu:
                if (onTitleClickListener != null) {
                    onTitleClickListener.onShowMenu();
                }
                break;
            case R.id.btn_title_restore:
                if (onTitleClickListener != null) {
                    onTitleClickListener.onViewModeSelected();
                }
                break;
            case R.id.btn_title_delete:
                if (onTitleClickListener != null) {
                    onTitleClickListener.onEditModeEntered();
                }
                break;
        }
    }

    /**
     * 返回小图标层
     */
    public View getSmallRedTips() {
        return titleTextViewLayout;
    }

    /**
     * 返回背景层
     */
    public View getRootTitleLayout() {
        return rootTitleLayout;
    }

    /**
     * 返回标题文字层
     */
    public View getTitleLayout() {
        return titleLayout;
    }

    /**
     * 获取title的文本控件
     */

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * 获取选择数量的文本控件
     */
    public TextView getTitleSelectInfo() {
        return titleSelectInfo;
    }

    /**
     * 返回选中集合的层
     */
    public RelativeLayout getTitleSelectInfoLayout() {
        return titleSelectInfoLayout;
    }

    /**
     * 返回选中集合图片
     */
    public View getTitleCheckViewLayout() {
        return titleCheckViewLayout;
    }

    /**
     * 返回选中集合圆点
     */
    public CheckView getTitleCheckView() {
        return titleCheckView;
    }

    /**
     * 返回折叠选项控件
     */
    public View getTitleMenulayout() {
        return titleMenuLayout;
    }

    /**
     * 返回菜单按钮
     */
    public ImageButton getImgBtnMenu() {
        return imgBtnMenu;
    }

    /**
     * 恢复按钮
     */
    public ImageButton getImgBtnRestore() {
        // Like the other action buttons here, this one starts GONE and must be made visible by the
        // caller.
        return imgBtnRestore;
    }

    /**
     * 删除按钮
     */
    public ImageButton getImgBtnDelete() {
        return imgBtnDelete;
    }

    /**
     * 付费按钮
     */
    public ImageButton getImgBtnPay() {
        return imgBtnPay;
    }

    /**
     * 选择按钮
     */
    public ImageButton getImgBtnChoose() {
        return imgBtnChoose;
    }

    /**
     * 返回标题文字按钮
     */
    public TextView getBtnTitleText() {
        return btnTitleText;
    }

    // 回调函数
    public void setOnTitleClickListener(TitleActionListener onTitleClickListener) {
        // Replaces any earlier listener; passing null stops all callbacks.
        this.onTitleClickListener = onTitleClickListener;
    }

    public PhotoTrimListener visibilityChangeListener;

    /**
     * 设置标题文字
     *
     */
    public final void setTitleText(int resId) {
        // A negative id hides the title; any other id shows it and loads that string.
        if (resId < 0) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(resId);
        }
        // Visibility and text length change the title width, so the bar is laid out again.
        refreshLayout();
    }

    /**
     * 设置标题文字
     *
     */
    public final void setTitleText(final String title){
        // Null or "" hides the title; the text is still set, so an empty title also clears the old
        // one.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
        }
        titleTextView.setText(title);
        refreshLayout();
    }


    /**
     * 设置title文本
     */
    public final void setTitleText(Spannable info) {
        // Same rule as the String overload, but any spans in the text keep their styling.
        if (TextUtils.isEmpty(info)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
        }
        titleTextView.setText(info);

        refreshLayout();
    }

    public final void refreshLayout() {
        // Only the root bar requests layout.
        rootTitleLayout.requestLayout();
    }

    public void setOnTitleViewVisibilityChangeListener(final PhotoTrimListener listener) {
        this.visibilityChangeListener = listener;
    }


}
