/*
 * Shows a full-width, wrap-height confirmation popup with a title, a message and two buttons over
 * a dimmed window. Each button forwards to the matching DeleteConfirmListener method and then
 * dismisses the popup.
 */
package com.jalmebex.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

public class DeleteConfirmPopup extends BasePopup implements View.OnClickListener {

    private TextView titleView;

    private TextView messageView;

    private TextView leftButton;

    private TextView rightButton;

    private DeleteConfirmListener callback;

    public DeleteConfirmPopup(Context context, DeleteConfirmListener callback) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Assigned after super returns, so callback is still null while createContentView runs; it
        // is only read later, when a button is clicked.
        this.callback = callback;
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own size params are not applied here; the
        // size comes from the values passed to the popup window.
        View view = inflater.inflate(R.layout.delete_confirm_popupwindow, null);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_content);
        leftButton = (TextView) view.findViewById(R.id.tv_left_btn);
        rightButton = (TextView) view.findViewById(R.id.tv_right_btn);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected int getBackgroundColor() {
        // Differs from Color.WHITE, so BasePopup installs it as the window background.
        return Color.parseColor("#feffffff");
    }

    @Override
    protected boolean shouldDim() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss the popup even when no callback is set, and any other id is
        // ignored.
        if (view != null) {
            switch (view.getId()) {
                case R.id.tv_left_btn:
                    if (callback != null) {
                        callback.onLeftClick();
                    }
                    dismiss();
                    break;
                case R.id.tv_right_btn:
                    if (callback != null) {
                        callback.onRightClick();
                    }
                    dismiss();
                    break;
            }
        }
    }
}
