/*
 * Menu row showing one text label with an optional badge. The constructor inflates the row,
 * applies the theme text color and then sets the text, and getItemView returns that same view
 * every time.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ThemeColors;

public class TextMenuItem extends MenuItem2 {
    private Context context;
    private String text;

    private View rootView;
    private TextView textView;
    private LinearLayout badgeLayout;

    public TextMenuItem(Context context, String text) {
        this.context = context;
        this.text = text;
        initViews();
        // Must follow initViews because it needs textView; a null text leaves the layout's default
        // text.
        bindText();
    }

    public void setTextColor(int textColor) {
        if (textView != null) textView.setTextColor(textColor);
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_new_normal_menu_item, null);
        textView = (TextView) rootView.findViewById(R.id.tv_content);

        int textThemeColor = ThemeColors.getTextColor();
        textView.setTextColor(textThemeColor);

        badgeLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_function);
    }

    private void bindText() {
        if (this.text != null) textView.setText(text);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setBadgeVisibility(int visible){
        if(badgeLayout != null) {
            badgeLayout.setVisibility(visible);
        }
    }

    /**
     * textView is always set once the constructor returns, so this behaves like setTextColor.
     */
    public void applyTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    @Override
    public View getItemView() {
        return rootView;
    }
}
