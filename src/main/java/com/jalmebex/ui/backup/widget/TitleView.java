/*
 * Themed title bar that inflates its layout into itself, colours the background, texts and icons
 * from ThemeColors2, and sends clicks on four of its views to one StateListener: the menu button
 * calls onUpdate, the check view onExit, the text button onClear and the title text area onEnter.
 * Setting the title text always asks the root title layout to lay out again, and hide notifies a
 * ToggleListener before asking the parent for a new layout. The getters hand out the inner views
 * so callers can change them directly.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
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

public class TitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Told false by hide; set directly or through setOnTitleViewVisibilityChangeListener.
     */
    public ToggleListener visibilityListener;
    private View rootTitleLayout;
    private View titleLayout;
    private View titleMenuLayout;
    private ImageButton imgBtnMenu;
    private TextView titleTextView;
    private TextView btnTitleText;

    private View titleCheckViewLayout;
    private TextView titleSelectInfo;
    private CheckView titleCheckView;
    /**
     * May stay null; every click branch checks it first, so clicks before a listener is set do
     * nothing.
     */
    private StateListener titleClickListener;

    public TitleView(Context context) {
        super(context);
        initViews();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Returns the same view as getRootTitleLayout.
     */
    public View getmRootTitleLayout() {
        return rootTitleLayout;
    }

    private void initViews() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout, so all lookups below search the
        // inflated children.
        View root = inflater.inflate(R.layout.photostrim_tag_base_title_layout, this);

        rootTitleLayout = root.findViewById(R.id.titleLayout);
        titleLayout = root.findViewById(R.id.photo_trim_title_text_layout);
        // Every colour comes from ThemeColors2.getInstance: the primary colour for the background,
        // the text colour for all three text views and the icon colour for both icons.
        rootTitleLayout.setBackgroundColor(ThemeColors2.getInstance(getContext()).getPrimaryColor());
        titleLayout.setOnClickListener(this);

        titleTextView = (TextView) root.findViewById(R.id.photo_trim_title_text);
        titleTextView.setTextColor(ThemeColors2.getInstance(getContext()).getTextColor());

        titleCheckViewLayout = root.findViewById(R.id.title_check_view_layout);
        titleSelectInfo = (TextView) titleCheckViewLayout.findViewById(R.id.total_select_info);
        titleSelectInfo.setTextColor(ThemeColors2.getInstance(getContext()).getTextColor());
        titleCheckView = (CheckView) titleCheckViewLayout.findViewById(R.id.photo_trim_bottom_check_view);
        // Theme mode 1 selects the white check drawables; every other mode uses the blue set.
        if (ThemeColors2.getInstance(getContext()).getThemeMode() == 1) {
            titleCheckView.setNotCheckResId(R.drawable.photostrim_tag_photo_not_check);
            titleCheckView.setAllCheckResId(R.drawable.photostrim_tag_photo_all_check_white);
            titleCheckView.setNotAllCheckResId(R.drawable.photostrim_tag_photo_not_all_check_white);
        } else {
            titleCheckView.setNotCheckResId(R.drawable.photostrim_tag_blue_not_check);
            titleCheckView.setAllCheckResId(R.drawable.photostrim_tag_blue_all_check);
            titleCheckView.setNotAllCheckResId(R.drawable.photostrim_tag_blue_not_all_check);
        }
        // Several views share this as their click listener, and onClick tells them apart by id.
        titleCheckView.setOnClickListener(this);

        titleMenuLayout = root.findViewById(R.id.photo_trim_title_menu);
        imgBtnMenu = (ImageButton) root.findViewById(R.id.btn_title_menu);
        Resources res = getResources();
        // The overflow icon is built from a raw resource tinted with the theme icon colour at the
        // title icon size; the back arrow below is made the same way.
        PictureDrawable pDrawable =
                IconUtils.loadDrawable(res, R.raw.ic_menu_overflow, ThemeColors2.getInstance(getContext()).getIconColor(),
                        res.getDimensionPixelSize(R.dimen.menu_icon_title_size));
        imgBtnMenu.setImageDrawable(pDrawable);
        imgBtnMenu.setOnClickListener(this);

        btnTitleText = (TextView) root.findViewById(R.id.btn_title_text);
        btnTitleText.setTextColor(ThemeColors2.getInstance(getContext()).getTextColor());
        btnTitleText.setOnClickListener(this);


        ImageView titleBack = (ImageView) root.findViewById(R.id.photo_trim_title_back);
        PictureDrawable backDrawable =
                IconUtils.loadDrawable(res, R.raw.ic_button_back, ThemeColors2.getInstance(getContext()).getIconColor(),
                        res.getDimensionPixelSize(R.dimen.menu_icon_title_size));
        titleBack.setImageDrawable(backDrawable);

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_title_menu: {
                if (titleClickListener != null) {
                    titleClickListener.onUpdate();
                }
                break;
            }
            case R.id.photo_trim_bottom_check_view: {
                if (titleClickListener != null) {
                    titleClickListener.onExit();
                }
                break;
            }
            case R.id.btn_title_text: {
                if (titleClickListener != null) {
                    titleClickListener.onClear();
                }
                break;
            }
            case R.id.photo_trim_title_text_layout: {
                if (titleClickListener != null) {
                    titleClickListener.onEnter();
                }
            }
            default: {
                //do nothing
            }
        }

    }

    public View getRootTitleLayout() {
        return rootTitleLayout;
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getTitleSelectInfo() {
        return titleSelectInfo;
    }

    public View getTitleCheckViewLayout() {
        return titleCheckViewLayout;
    }

    public CheckView getTitleCheckView() {
        return titleCheckView;
    }

    public View getTitleMenulayout() {
        return titleMenuLayout;
    }

    public ImageButton getImgBtnMenu() {
        return imgBtnMenu;
    }

    public TextView getBtnTitleText() {
        return btnTitleText;
    }

    public final void setTitleText(final int resId) {
        titleTextView.setText(resId);
        refreshLayout();
    }

    public final void setTitleText(final String text) {
        titleTextView.setText(text);
        refreshLayout();
    }

    public final void setTitleText(final Spannable text) {
        titleTextView.setText(text);
        refreshLayout();
    }

    /**
     * Requests layout on the root title layout rather than on this view; the setTitleText
     * overloads call it after each text change.
     */
    public final void refreshLayout() {
        rootTitleLayout.requestLayout();
    }

    /**
     * A drop-down title (the spinner stand-in of DialogUtils) shows the menu button as its marker.
     */
    public void setDropDown(boolean dropDown) {
        // true shows the menu area, false removes it from the layout with GONE rather than just
        // hiding it.
        titleMenuLayout.setVisibility(dropDown ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any earlier listener; null turns all title clicks off.
     */
    public void setOnTitleClickListener(StateListener listener) {
        titleClickListener = listener;
    }

    public void hide() {
        // The listener is told false after the view is already GONE.
        setVisibility(View.GONE);
        if (visibilityListener != null) {
            visibilityListener.onToggled(false);
        }
        // GONE frees the space, so the parent is asked to lay out again.
        requestParentLayout();
    }

    private void requestParentLayout() {
        // A detached view has no parent, so the request is skipped.
        if (getParent() != null) {
            getParent().requestLayout();
        }
    }

    /**
     * Replaces the listener that hide reports to; null stops the report.
     */
    public void setOnTitleViewVisibilityChangeListener(ToggleListener listener) {
        visibilityListener = listener;
    }

}
