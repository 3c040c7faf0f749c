/*
 * Builds a themed two-button dialog from an inflated layout and shows it through DialogBuilder as
 * a CustomAlertDialog. The constructor inflates and themes every view at once, so the setters may
 * run before show(); they edit the same view that show() later hands to the builder. Once shown,
 * cancel and key events from the dialog come back to this object and are forwarded to the optional
 * listeners. A button click dismisses the dialog first and then calls the DialogButtonListener.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ThemeColors;

public class BaseTrimDialog implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener, View.OnClickListener {
    private Context context = null;
    /**
     * Assigned only by show(). It stays null before that call, and also when createAndShow returns
     * null because canShow() is false, so dismiss() is then a no-op.
     */
    private CustomAlertDialog dialog = null;
    private DialogInterface.OnCancelListener cancelListener ;
    /**
     * Set through setKeyListener; onKey consults it for every key event of the shown dialog.
     */
    private DialogInterface.OnKeyListener keyListener;
    private TextView titleView, topContentView, bottomContentView;
    private RelativeLayout bottomButtons;
    private View dialogView;
    private DialogButtonListener buttonListener;
    private TextView leftButton, rightButton;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Forwards the dialog's cancel (back press or cancel()) to the caller's listener when one
        // is set.
        if(cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if(keyListener != null){
           // The caller's listener decides whether the key is consumed.
           return keyListener.onKey(dialogInterface, keyCode, event);
        }
        // With no listener, false lets the dialog apply its default key handling.
        return false;
    }

    public BaseTrimDialog(Context context) {
        this.context = context;
        initView();
    }

    public void initView(){
        // Inflated without a parent; show() passes this root view to the builder as the dialog's
        // custom view.
        dialogView = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_photo_trim_base_dialog_layout, null);
        int resId = ThemeColors.getDialogBackground();
        dialogView.setBackgroundResource(resId);
        titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        titleView.setTextColor(ThemeColors.getTitleColor());
        topContentView = (TextView) dialogView.findViewById(R.id.tv_dialog_content_top);
        topContentView.setTextColor(ThemeColors.getContentColor());
        bottomContentView = (TextView) dialogView.findViewById(R.id.tv_dialog_content_bottom);
        bottomContentView.setTextColor(ThemeColors.getContentColor());
        bottomButtons = (RelativeLayout) dialogView.findViewById(R.id.bottom_buttons);
        leftButton = (TextView) dialogView.findViewById(R.id.bottom_btn_left);
        leftButton.setTextColor(ThemeColors.getButtonTextColor());
        leftButton.setBackgroundResource(ThemeColors.getButtonBackground());
        // Both buttons share this object as click listener; onClick tells them apart by view id.
        leftButton.setOnClickListener(this);
        rightButton = (TextView) dialogView.findViewById(R.id.bottom_btn_right);
        rightButton.setTextColor(ThemeColors.getButtonTextColor());
        rightButton.setBackgroundResource(ThemeColors.getButtonBackground());
        rightButton.setOnClickListener(this);
    }

    /**
     * The title is always set, even to null. Each content line is hidden (GONE) when its text is
     * null or empty, and shown otherwise. For example, setTexts("Delete", "", "x") hides the top
     * line and shows "x" in the bottom line.
     */
    public void setTexts(CharSequence title, CharSequence topContent, CharSequence bottomContent) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if(TextUtils.isEmpty(topContent)) {
            if (topContentView != null) {
                topContentView.setVisibility(View.GONE);
            }
        } else {
            if (topContentView != null) {
                topContentView.setVisibility(View.VISIBLE);
                topContentView.setText(topContent);
            }
        }
        if(TextUtils.isEmpty(bottomContent)) {
            if (bottomContentView != null) {
                bottomContentView.setVisibility(View.GONE);
            }
        } else {
            if (bottomContentView != null) {
                bottomContentView.setVisibility(View.VISIBLE);
                bottomContentView.setText(bottomContent);
            }
        }
    }
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Follows the same rule as setTexts: null or empty hides the line, and any other text shows
     * it.
     */
    public void setTopContent(CharSequence content) {
        if(topContentView != null){
            if (TextUtils.isEmpty(content)) {
                topContentView.setVisibility(View.GONE);
            } else {
                topContentView.setVisibility(View.VISIBLE);
                topContentView.setText(content);
            }
        }
    }
    public void setTopContentColor(int color) {
        if(topContentView != null){
            topContentView.setTextColor(color);
        }
    }
    public void setTopContentSize(float size) {
        if(topContentView != null){
            topContentView.setTextSize(size);
        }
    }

    public void setBottomContent(CharSequence content) {
        if(bottomContentView != null){
            if (TextUtils.isEmpty(content)) {
                bottomContentView.setVisibility(View.GONE);
            } else {
                bottomContentView.setVisibility(View.VISIBLE);
                bottomContentView.setText(content);
            }
        }
    }
    public void setBottomContentSize(float size){
        if(bottomContentView != null){
            bottomContentView.setTextSize(size);
        }
    }

    /**
     * Overrides the visibility that setBottomContent or setTexts chose, without changing the text.
     */
    public void setBottomContentVisibility(int visibility) {
        if(bottomContentView != null){
            bottomContentView.setVisibility(visibility);
        }
    }
    public void setLeftButtonText(CharSequence text){
        if(leftButton != null){
            leftButton.setText(text);
        }
    }

    public void setRightButtonText(CharSequence text){
        if(rightButton != null){
            rightButton.setText(text);
        }
    }

    public void setRightButtonColor(int color) {
        if(rightButton != null){
            rightButton.setTextColor(color);
        }
    }

    public void setLeftButtonVisibility(int visibility) {
        if(leftButton != null){
            leftButton.setVisibility(visibility);
        }
    }

    public void show(){
        // The dialog is cancelable, so back cancels it and reaches onCancel.
        DialogBuilder builder = (DialogBuilder) ((DialogBuilder) new DialogBuilder(context)
                .setCancelable(true))
                .setView(dialogView);
        if(builder != null){
            // Passing false means a touch outside the dialog does not cancel it.
            dialog = (CustomAlertDialog)builder.createAndShow(false);
            if (dialog!= null){
                // These are set after the dialog is already showing, and they replace any cancel
                // or key listener that create() copied from the builder params.
                dialog.setOnCancelListener(this);
                dialog.setOnKeyListener(this);
            }
        }
    }

    public void dismiss(){
        if( dialog != null ){
            dialog.dismiss();
        }
    }

    public void setButtonListener(DialogButtonListener listener ){
        buttonListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs, so the listener sees it already
        // closed. Clicks on views with other ids do nothing.
        switch(view.getId()){
            case R.id.bottom_btn_left:
                dismiss();
                if(buttonListener != null){
                    buttonListener.onLeftClick(view);
                }
                break;
            case R.id.bottom_btn_right:
                dismiss();
                if(buttonListener != null){
                    buttonListener.onRightClick(view);
                }
                break;
        }
    }

    public void setKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}
