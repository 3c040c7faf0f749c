/*
 * Full-screen dialog for setting a new password in two passes: the first entry is stored, and the
 * second must match it. PasswordInputListener drives that flow, and PasswordTitleListener switches
 * between pattern and PIN input. Both reach into the package-private fields here, so firstEntry,
 * firstPassword, hintView and passwordView are state shared across the three classes. Views are
 * bound in the constructor, so they exist before any listener can fire.
 */
package com.jalmebex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.TitleView;
import com.jalmebex.ui.view.PasswordView;

public class PasswordDialog extends Dialog {
    ConfirmCallback callback;
    Context context;
    String firstPassword;
    /**
     * True while waiting for the first entry, false while waiting for the confirmation.
     */
    boolean firstEntry = true;
    TextView hintView;
    TitleView titleView;
    PasswordView passwordView;

    public PasswordDialog(Context context, ConfirmCallback callback) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflater.inflate(R.layout.password_fullscreen, null);
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(rootView);

        bindPasswordView();
        bindTitleView();
        bindHintView();
    }

    private void bindHintView() {
        hintView = (TextView) findViewById(R.id.password_hint);
    }

    private void bindTitleView() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.getTitleTextView().setText(R.string.password_setup);
        titleView.getBtnTitleText().setVisibility(View.VISIBLE);
        // Input starts in pattern mode, so the title button is labelled pin_code, the mode that a
        // tap on it switches to.
        titleView.getBtnTitleText().setText(R.string.pin_code);
        titleView.getBtnTitleText().setPadding(0, 0, 50, 0);
        titleView.setOnTitleClickListener(new PasswordTitleListener(this));
    }

    private void bindPasswordView() {
        passwordView = (PasswordView) findViewById(R.id.passwordview);
        passwordView.setPatternMode(true);
        passwordView.setInputListener(new PasswordInputListener(this));
    }

    /**
     * Returns the flow to the first entry after an empty or mismatched password. It warns the
     * user, empties the input and restores the neutral prompt. firstPassword is left as is and
     * gets overwritten by the next first entry.
     */
    void resetInput(PasswordView pw) {
        showInvalidToast(pw);
        pw.clear();
        hintView.setText(context.getString(R.string.password_input));
        hintView.setTextColor(context.getResources().getColor(R.color.text_hint));

        firstEntry = true;
    }

    private void showInvalidToast(View v) {
        Toast.makeText(v.getContext(), R.string.password_invalid, Toast.LENGTH_SHORT).show();
        // The flags make the vibration happen even when the view or the system settings turn
        // haptic feedback off.
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING |
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }
}
