/*
 * Runs a dialog that collects a six-character share code through one EditText whose characters
 * CodeTextWatcher mirrors into six boxes, then switches in place to locked, error, result or
 * expired states. showAndPaste is the entry point: it resets to the input layout, clears the code,
 * pre-fills from the clipboard when it holds exactly six characters, shows the dialog and forces
 * the soft keyboard. Callers attach the OK action with setOkClickListener and read the entry with
 * getCode. The inputEnabled flag, cleared by showLockedMessage and set again by showErrorMessage
 * or showAndPaste, decides whether tapping the boxes reopens the keyboard.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.report.ShareReporter;
import com.jalmebex.ui.backup.share.ui.activity.ShareInviteActivity;

public class EnterCodeDialog extends BaseDialog
    implements DialogInterface, android.view.View.OnClickListener
{

    public EnterCodeDialog(Context context)
    {
        super(context);
        // bindViews fills codeViews and registers codeWatcher, so both must exist before it runs;
        // the six slots match the six box ids.
        codeViews = new TextView[6];
        inputEnabled = true;
        codeWatcher = new CodeTextWatcher(this);
        inflateLayout(R.layout.cmcm_cloud_share_aty_enter_code_dialog);
    }

    @Override
    protected void initViews()
    {
    }

    @Override
    protected void bindViews()
    {
        titleText = (TextView)findViewById(R.id.dialog_title);
        inviteCodeWrap = (LinearLayout)findViewById(R.id.invite_code_wrap);
        inviteCodeWrap.setOnClickListener(this);
        inviteInputWrap = (RelativeLayout) findViewById(R.id.invite_input);
        resultContent = (TextView)findViewById(R.id.dialog_result_content);
        okButton = (TextView)findViewById(R.id.okBtn);
        // Starts at alpha 127, the half-transparent look CodeTextWatcher also uses for an entry
        // shorter than six characters.
        okButton.setTextColor(Color.argb(127, 255, 255, 255));
        closeButton = (ImageView)findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(this);
        errTip = (TextView)findViewById(R.id.err_tip);
        // The boxes are looked up before the watcher is attached below, because the watcher writes
        // into codeViews on every change.
        initCodeViews();
        codeInput = (EditText)findViewById(R.id.real_input);
        codeInput.addTextChangedListener(codeWatcher);
        twoButtonWrap = (LinearLayout)findViewById(R.id.two_btn_wrap);
        toRewriteButton = (TextView)findViewById(R.id.toRewrite);
        toRewriteButton.setOnClickListener(this);
        toInviteButton = (TextView)findViewById(R.id.toInvite);
        toInviteButton.setOnClickListener(this);
        // The input method manager is kept for showing and hiding the keyboard later.
        inputMethodManager = (InputMethodManager)getContext().getSystemService("input_method");
        shareSource = ShareManager.getReportSource();
        // Touches outside do not close the dialog unless hideCloseButton later allows it.
        setCanceledOnTouchOutside(false);
    }

    private void initCodeViews()
    {
        codeViews[0] = (TextView)findViewById(R.id.invite_num_one);
        codeViews[1] = (TextView)findViewById(R.id.invite_num_two);
        codeViews[2] = (TextView)findViewById(R.id.invite_num_three);
        codeViews[3] = (TextView)findViewById(R.id.invite_num_four);
        codeViews[4] = (TextView)findViewById(R.id.invite_num_five);
        codeViews[5] = (TextView)findViewById(R.id.invite_num_six);
    }

    public void showAndPaste()
    {
        inputEnabled = true;
        applyDefaultLayout();
        clearCode();
        hideError();
        // A clipboard failure is only logged, so the dialog still opens with the empty boxes left
        // by clearCode.
        try
        {
            pasteFromClipboard();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        show();
        // Forcing the keyboard is needed because typing goes into codeInput, not into the box
        // TextViews.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        ShareReporter.reportShareSuccess(shareSource);
    }

    private void applyDefaultLayout()
    {
        titleText.setText(R.string.cmcm_cloud_share_gift_code_dialog_default_title);
        // 0 is View.VISIBLE and 8 is View.GONE: the input area and single OK button show, while
        // the result text and two-button row are removed.
        inviteInputWrap.setVisibility(0);
        resultContent.setVisibility(8);
        okButton.setVisibility(0);
        okButton.setText(R.string.cmcm_cloud_share_gift_code_dialog_default_btn_text_login);
        twoButtonWrap.setVisibility(8);
        closeButton.setVisibility(0);
    }

    public void clearCode()
    {
        for (int i = 0; i < codeViews.length; i++)
        {
            codeViews[i].setText("");
        }

        // Clearing the input also fires CodeTextWatcher, which blanks the boxes and dims OK; code
        // then becomes the empty input text.
        codeInput.setText("");
        code = getInputText();
        focusInput();
    }

    public String getInputText()
    {
        return codeInput.getText().toString();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            break;

        case R.id.closeBtn:
            dismiss();
            break;

        // Tapping the boxes moves focus to codeInput and forces the keyboard (2 is SHOW_FORCED),
        // but only while input is enabled.
        case R.id.invite_code_wrap:
            if (inputEnabled)
            {
                focusInput();
                inputMethodManager.toggleSoftInput(2, 0);
            }
            break;

        // Retry starts the entry over, including a fresh clipboard paste, and reports it as a code
        // error.
        case R.id.toRewrite:
            showAndPaste();
            ShareReporter.reportShareCodeError(shareSource);
            break;

        case R.id.toInvite:
            // The invite screen is opened only when it is not already resumed; the dialog is
            // dismissed either way.
            if (!ShareInviteActivity.isInviteResumed())
            {
                ShareManager.openInvite(getContext(), "extra_from_enter_over_five");
            }
            ShareReporter.reportShareCodeInvalid(shareSource);
            dismiss();
            break;
        }
    }

    public void pasteFromClipboard()
    {
        String s = readClipboard();
        // Only a clipboard value of exactly six characters is used, so "AB12CD" fills the boxes A,
        // B, 1, 2, C, D, while a five- or seven-character value leaves the input untouched.
        if (s.length() == 6)
        {
            // setText also fires CodeTextWatcher; moving the selection to the end makes further
            // typing append.
            codeInput.setText(s);
            codeInput.setSelection(s.length());
            for (int i = 0; i < codeViews.length; i++)
            {
                codeViews[i].setText(s.substring(i, 1 + i));
            }

            code = getInputText();
        }
    }

    @TargetApi(11)
    private String readClipboard()
    {
        String s = "";
        if (Build.VERSION.SDK_INT >= 11)
        {
            android.content.ClipboardManager clipboardmanager = (android.content.ClipboardManager)getContext().getSystemService("clipboard");
            // On API 11 and later the text of the primary clip's first item is read; a non-text
            // clip gives null text, and s then stays empty.
            if (clipboardmanager.hasPrimaryClip() && clipboardmanager.getPrimaryClip().getItemAt(0).getText() != null)
            {
                s = clipboardmanager.getPrimaryClip().getItemAt(0).getText().toString();
            }
        } else
        {
            // Before API 11 the older text-only clipboard service is used.
            ClipboardManager clipboardmanager1 = (ClipboardManager)getContext().getSystemService("clipboard");
            if (clipboardmanager1.getText() != null)
            {
                s = clipboardmanager1.getText().toString();
            }
        }
        return s;
    }

    public String getCode()
    {
        return code;
    }

    public void showLockedMessage(String s)
    {
        // Locking disables entry: the close button is removed, OK is dimmed and shows s, and
        // codeInput can no longer take focus. Tapping the boxes then does nothing until
        // showErrorMessage or showAndPaste sets inputEnabled again.
        hideError();
        closeButton.setVisibility(8);
        okButton.setTextColor(Color.argb(127, 255, 255, 255));
        okButton.setText(s);
        codeInput.setFocusable(false);
        codeInput.setFocusableInTouchMode(false);
        inputEnabled = false;
    }

    /**
     * Package-visible so CodeTextWatcher can clear the error as soon as text is entered.
     */
    final void hideError()
    {
        errTip.setVisibility(8);
        setErrorLineColor(true);
    }

    private void showError()
    {
        errTip.setVisibility(0);
        setErrorLineColor(false);
    }

    private void setErrorLineColor(boolean flag)
    {
        // true selects the gray border colour and false the red one, applied to all four lines
        // around the code.
        int i;
        if (flag)
        {
            i = R.color.cmcm_cloud_txt_light_gray;
        } else
        {
            i = R.color.cmcm_cloud_txt_red;
        }
        findViewById(R.id.err_line_top).setBackgroundResource(i);
        findViewById(R.id.err_line_left).setBackgroundResource(i);
        findViewById(R.id.err_line_right).setBackgroundResource(i);
        findViewById(R.id.err_line_bottom).setBackgroundResource(i);
    }

    public void focusInput()
    {
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
    }

    public void showErrorMessage(String s)
    {
        // Undoes a lock: red border and message, close button back, full-opacity OK, focus
        // returned to codeInput and input enabled.
        showError();
        errTip.setText(s);
        closeButton.setVisibility(0);
        okButton.setText(R.string.cmcm_cloud_share_gift_code_dialog_default_btn_text);
        okButton.setTextColor(Color.argb(255, 255, 255, 255));
        focusInput();
        inputEnabled = true;
    }

    public void setTitleText(String s)
    {
        titleText.setText(s);
    }

    public void showResultContent(CharSequence charsequence)
    {
        closeButton.setVisibility(0);
        resultContent.setText(charsequence);
        resultContent.setVisibility(0);
        hideKeyboard();
        inviteInputWrap.setVisibility(8);
    }

    public void showOkButton(String s)
    {
        twoButtonWrap.setVisibility(8);
        okButton.setVisibility(0);
        okButton.setTextColor(Color.argb(255, 255, 255, 255));
        okButton.setText(s);
    }

    public void showResult(String s, CharSequence charsequence, String s1)
    {
        setTitleText(s);
        showResultContent(charsequence);
        showOkButton(s1);
    }

    public void showExpired()
    {
        ShareReporter.reportShareCancel(shareSource);
        setTitleText(getContext().getString(R.string.cmcm_cloud_share_prize_dialog_expired_title));
        showResultContent(getContext().getString(R.string.cmcm_cloud_share_prize_dialog_expired_content));
        // Expiry swaps the single OK button for the rewrite and invite pair.
        showTwoButtons();
    }

    private void hideKeyboard()
    {
        // focusInput makes codeInput focusable and focused again, even after showLockedMessage.
        // getCurrentFocus then normally has a view whose window token the keyboard can be hidden
        // from.
        focusInput();
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    public void showTwoButtons()
    {
        okButton.setVisibility(8);
        twoButtonWrap.setVisibility(0);
    }

    public void setOkClickListener(android.view.View.OnClickListener onclicklistener)
    {
        okButton.setOnClickListener(onclicklistener);
    }

    public void hideCloseButton()
    {
        closeButton.setVisibility(8);
        // With the close button gone, a touch outside becomes a way to dismiss.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean flag)
    {
        super.setCanceledOnTouchOutside(flag);
    }

    @Override
    public void dismiss()
    {
        // The keyboard is closed first so it does not remain after the dialog goes away; this
        // happens while codeInput is VISIBLE (0).
        if (codeInput.getVisibility() == 0)
        {
            hideKeyboard();
        }
        super.dismiss();
    }

    /**
     * s must have at least six characters, or the loop's substring throws; unlike
     * pasteFromClipboard, this method does not check the length.
     */
    public void setCode(String s)
    {
        codeInput.setText(s);
        codeInput.setSelection(s.length());
        for (int i = 0; i < codeViews.length; i++)
        {
            codeViews[i].setText(s.substring(i, 1 + i));
        }

        code = getInputText();
    }

    /**
     * Last text read from codeInput, also refreshed by CodeTextWatcher on every change.
     */
    String code;
    private EditText codeInput;
    TextView codeViews[];
    private android.text.TextWatcher codeWatcher;
    private TextView errTip;
    private ImageView closeButton;
    private InputMethodManager inputMethodManager;
    /**
     * Gates whether tapping the boxes focuses the input and opens the keyboard.
     */
    private boolean inputEnabled;
    private RelativeLayout inviteInputWrap;
    private LinearLayout inviteCodeWrap;
    private LinearLayout twoButtonWrap;
    TextView okButton;
    private TextView resultContent;
    private TextView titleText;
    private TextView toInviteButton;
    private TextView toRewriteButton;
    /**
     * Report source read once in bindViews and passed to every ShareReporter call.
     */
    private byte shareSource;
}
