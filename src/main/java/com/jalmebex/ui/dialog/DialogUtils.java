/*
 * Builds and shows alert dialogs: plain messages, yes/no confirmations, a one-line text input, a
 * list picker and a width/height form. createDialogWithListener wraps AlertDialog.Builder for the
 * message and list dialogs. The input, spinner and size dialogs start from
 * ThemedAlertDialog.createThemed and add their own views. Every helper attaches its button
 * listeners and then goes through showDialog, which turns an exception from show() into a false
 * return instead of a crash. Results reach the caller only through the Runnable, InputCallback or
 * SizeCallback objects passed in.
 */
package com.jalmebex.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.util.crypto.CryptoUtils;
import com.jalmebex.ui.backup.widget.TitleView;

import java.util.List;

public class DialogUtils {

    /**
     * Passes a null listener, so if message is a list its item clicks reach no listener of the
     * caller.
     */
    public static AlertDialog createDialog(Context context, int titleId, Object message) {
        return createDialogWithListener(context, titleId, message, null);
    }

    /**
     * The type of item picks the content. A CharSequence becomes the message text, and a
     * CharSequence array or a ListAdapter becomes a list wired to listener. Anything else,
     * including null, leaves the body empty. Any exception while building yields null, so callers
     * must check the result before using it.
     */
    public static AlertDialog createDialogWithListener(Context context, int titleId, Object item, DialogInterface.OnClickListener listener) {
        AlertDialog dialog;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(0);
            // A titleId of 0 means the dialog has no title.
            if (titleId != 0) {
                builder.setTitle(titleId);
            }
            if (item instanceof CharSequence) {
                builder.setMessage((CharSequence) item);
            } else if (item instanceof CharSequence[]) {
                builder.setItems((CharSequence[]) ((CharSequence[]) item), listener);
            } else if (item instanceof ListAdapter) {
                builder.setAdapter((ListAdapter) item, listener);
            }
            dialog = builder.create();
            // Only platforms below API 21 get a ThemeOnShowListener, which runs when the dialog is
            // shown.
            if (Build.VERSION.SDK_INT < 21) {
                dialog.setOnShowListener(new ThemeOnShowListener(context, dialog));
            }
        } catch (Throwable e) {
            dialog = null;
        }
        return dialog;
    }

    /**
     * Returns true when show() completes. A null dialog throws inside the try; the catch then
     * skips CryptoUtils.handleError, which needs the dialog's context, and returns false.
     */
    public static boolean showDialog(Dialog dialog) {
        boolean result;
        try {
            dialog.show();
            result = true;
        } catch (Throwable e) {
            if (dialog != null) {
                CryptoUtils.handleError(dialog.getContext(), e);
            }
            result = false;
        }
        return result;
    }

    /**
     * Same pattern as showDialog, but any error, including a null dialog, is swallowed and shows
     * up only as a false return.
     */
    public static boolean dismissDialog(Dialog dialog) {
        boolean result = false;
        try {
            dialog.dismiss();
            result = true;
        } catch (Throwable th) {
        }
        return result;
    }

    public static void showMessage(Context context, int title, CharSequence message) {
        AlertDialog dlg = DialogUtils.createDialog(context, title, message);
        // A null from createDialog means nothing is shown and the call returns quietly.
        if (dlg != null) {
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), new OkListener());
            DialogUtils.showDialog(dlg);
        }
    }

    /**
     * okRunnable goes to the Yes button. cancelRunnable is handed both to the No button and to the
     * cancel listener, so pressing No and cancelling the dialog share one Runnable.
     */
    public static void showConfirm(Context context, int title, CharSequence message, Runnable okRunnable, Runnable cancelRunnable) {
        AlertDialog dlg = DialogUtils.createDialog(context, title, message);
        if (dlg != null) {
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.yes), new YesListener(okRunnable));
            dlg.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.no), new NoListener(cancelRunnable));
            dlg.setOnCancelListener(new CancelDialogListener(cancelRunnable));
            DialogUtils.showDialog(dlg);
        }
    }

    /**
     * An Integer value switches the field to numeric input; any other non-null value is shown
     * through toString(). The whole text is selected so that typing replaces it. One InputListener
     * serves both OK and Cancel and is told which button was pressed.
     */
    public static void showInputDialog(Context context, int title, Object value, CharSequence hint, InputCallback cb) {
        ThemedAlertDialog dlg = ThemedAlertDialog.createThemed(context, title, 0);
        if (dlg != null) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.button_padding);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(padding, padding, padding, padding);
            dlg.setView(content);
            EditText editText = new EditText(context);
            editText.setFocusable(true);
            editText.setSingleLine(true);
            if (value != null) {
                if (value instanceof Integer) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                editText.setText(value.toString());
                editText.selectAll();
            }
            content.addView(editText);
            // The hint, when given, sits below the input field at 18sp.
            if (hint != null) {
                TextView hintView = new TextView(context);
                hintView.setText(hint);
                hintView.setTextSize(18.0f);
                content.addView(hintView);
            }
            InputListener inputListener = new InputListener(cb, editText);
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), inputListener);
            dlg.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), inputListener);
            dlg.getWindow().setSoftInputMode(5);
            DialogUtils.showDialog(dlg);
        }
    }

    /**
     * items fill one SpinnerAdapter used by both branches below. SpinnerOkListener receives
     * whichever view was built, typed only as a View.
     */
    public static void showSpinnerDialog(Context context, int titleId, int hintId, List items, InputCallback cb) {
        ThemedAlertDialog dlg = ThemedAlertDialog.createThemed(context, titleId, 0);
        if (dlg != null) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.button_padding);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(padding, padding, padding, padding);
            dlg.setView(content);
            if (hintId != 0) {
                TextView hintView = new TextView(context);
                hintView.setText(hintId);
                hintView.setTextSize(18.0f);
                content.addView(hintView);
            }
            ArrayAdapter adapter = new SpinnerAdapter(context, android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            View spinner;
            // API 11 and later use a real Spinner. Older platforms inflate action_text as a
            // TitleView drop-down that shows the first item, left blank for an empty list, and
            // opens the adapter through SpinnerTitleClickListener.
            if (Build.VERSION.SDK_INT >= 11) {
                spinner = new Spinner(context);
                ((Spinner) spinner).setAdapter(adapter);
            } else {
                spinner = View.inflate(context, R.layout.action_text, null);
                ((TitleView) spinner).setDropDown(true);
                if (items.size() > 0) {
                    ((TitleView) spinner).setTitleText(items.get(0).toString());
                }
                ((TitleView) spinner).setOnClickListener(new SpinnerTitleClickListener(context, titleId, adapter, (TitleView) spinner));
            }
            content.addView(spinner);
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), new SpinnerOkListener(spinner, cb));
            // Cancel has its own CancelListener, so cb is reached only through OK.
            dlg.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new CancelListener());
            DialogUtils.showDialog(dlg);
        }
    }

    /**
     * size_dlg must contain views with the ids width and height, and middle when a hint is given.
     * They can be found right after createThemed because ThemedAlertDialog.findViewById searches
     * the inflated layout first. One SizeInputListener handles both buttons.
     */
    public static void showSizeDialog(Context context, int title, CharSequence hint, int width, int height, SizeCallback cb) {
        ThemedAlertDialog dlg = ThemedAlertDialog.createThemed(context, title, R.layout.size_dlg);
        if (dlg != null) {
            if (hint != null) {
                TextView hintView = (TextView) dlg.findViewById(R.id.middle);
                hintView.setText(hint);
            }
            EditText editText1 = (EditText) dlg.findViewById(R.id.width);
            EditText editText2 = (EditText) dlg.findViewById(R.id.height);
            editText1.setText(Integer.toString(width));
            editText2.setText(Integer.toString(height));
            SizeInputListener sizeListener = new SizeInputListener(editText1, editText2, cb);
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), sizeListener);
            dlg.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), sizeListener);
            dlg.getWindow().setSoftInputMode(5);
            DialogUtils.showDialog(dlg);
        }
    }

}
