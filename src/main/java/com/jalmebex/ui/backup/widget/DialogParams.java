/*
 * Holds every option for an alert dialog and, in apply(), pushes them onto a MyAlertController.
 * Either the custom title or the standard title fields are applied; then padding, buttons, the
 * list and the custom view follow. A list is built only when items, a cursor or an adapter is set.
 * createListView chooses between multi-choice array or cursor adapters and a caller adapter, array
 * adapter or simple cursor adapter. Defaults: cancelable true, checkedItem -1, and recycling,
 * enabledFlag and all three button-enabled flags true.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

import com.jalmebex.PicFolder.R;

public class DialogParams {
    public final Context context;
    public final LayoutInflater inflater;
    public int dialogGravity;
    public View customTitle;
    public CharSequence title;
    public CharSequence message;
    /**
     * Passed to controller.setGravity in apply(), and only when no customTitle is set.
     */
    public int messageColor = 17;
    public int titleColor = 0;
    public boolean titleCentered = false;
    public boolean titleEnabled;
    public boolean titleHidden;
    public boolean inverseBackground;
    /**
     * Passed together with paddingRight to controller.setPadding2.
     */
    public int paddingLeft = 18;
    public int paddingRight = 16;
    public CharSequence subMessage;
    public boolean positiveEnabled = true;
    public boolean negativeEnabled = true;
    public boolean neutralEnabled = true;
    public boolean buttonPanelEnabled = true;
    public boolean defaultFlag;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    public boolean cancelable;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnKeyListener keyListener;
    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener itemClickListener;
    public Cursor cursor;
    public String labelColumn;
    public boolean[] checkedItems;
    public boolean multiChoice;
    public boolean singleChoice;
    public boolean resizable;
    public boolean viewSpacingEnabled;
    public View customView;
    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;
    public boolean customViewFlag;
    /**
     * Copied to controller.checkedItem by createListView, so it takes effect only when a list is
     * built.
     */
    public int checkedItem = -1;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public String isCheckedColumn;
    public boolean recycleEnabled = true;
    public boolean enabledFlag = true;
    public boolean fullWidth = false;
    public boolean fullHeight = false;
    public boolean forceCenter = false;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    /**
     * Called with the freshly inflated list before the adapter is handed to the controller.
     */
    public OnPrepareListViewListener listInitializer;

    public DialogParams(Context paramContext) {
        this.context = paramContext;
        this.cancelable = true;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) paramContext.getSystemService("layout_inflater");
    }

    public void apply(MyAlertController controller) {
        // A custom title replaces the standard title block: title, message, messageColor,
        // titleCentered and titleHidden are then not applied at all.
        if (this.customTitle != null) {
            controller.setCustomTitle(this.customTitle);
        } else {
            controller.setGravity(this.messageColor);
            if (this.title != null) {
                controller.setTitle(this.title);
            }
            controller.setTitleSingleLine(this.titleCentered);
            if (this.message != null) {
                // The message field goes to setSubtitle, while subMessage below goes to
                // setMessage.
                controller.setSubtitle(this.message);
            }
            controller.setLogoTitle(this.titleHidden);
        }
        controller.setSidePadding(this.inverseBackground);
        controller.setCenterPadding(this.titleEnabled);
        controller.setPadding2(this.paddingLeft, this.paddingRight);
        controller.setNegativeButtonEnabled(this.buttonPanelEnabled);
        controller.setPositiveButtonWarning(this.resizable);
        if (this.subMessage != null) {
            controller.setMessage(this.subMessage);
        }
        // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
        // Each enabled flag is copied only when that button has text; for example, positiveEnabled
        // reaches controller.cancelable only if positiveButtonText is non-null.
        if (this.positiveButtonText != null) {
            controller.setButton(-1, this.positiveButtonText, this.positiveButtonListener, null);
            controller.cancelable = this.positiveEnabled;
        }
        if (this.negativeButtonText != null) {
            controller.setButton(-2, this.negativeButtonText, this.negativeButtonListener, null);
            controller.closeOnBack = this.negativeEnabled;
        }
        if (this.neutralButtonText != null) {
            controller.setButton(-3, this.neutralButtonText, this.neutralButtonListener, null);
            controller.autoDismiss = this.neutralEnabled;
        }
        if (this.defaultFlag) {
            controller.setDefaultFlag(true);
        }
        // Any one of items, cursor or adapter triggers list creation.
        if (this.items != null || this.cursor != null || this.adapter != null) {
            createListView(controller);
        }
        if (this.customView != null) {
            // The spacing values apply only when viewSpacingEnabled is true. customViewFlag
            // reaches setZeroPadding only when there is a custom view.
            if (this.viewSpacingEnabled) {
                controller.setCustomViewWithPadding(this.customView, this.viewSpacingLeft, this.viewSpacingTop, this.viewSpacingRight,
                        this.viewSpacingBottom);
            } else {
                controller.setCustomView(this.customView);
            }
            controller.setZeroPadding(this.customViewFlag);
        }
        // These four values are copied on every call, whatever the other options are.
        controller.parentTransparent = this.fullWidth;
        controller.useAltLayout = this.fullHeight;
        controller.adjustHeight = this.forceCenter;
        controller.buttonPadding = this.dialogGravity;
    }

    /**
     * multiChoice is checked first, so a caller-set adapter is used only outside multi-choice
     * mode. Example: multiChoice false, singleChoice true, cursor and adapter null gives an
     * ArrayAdapter over items using select_dialog_singlechoice.
     */
    private void createListView(MyAlertController controller) {
        MyAlertController.RecycleListView localRecycleListView = (MyAlertController.RecycleListView) this.inflater
                .inflate(R.layout.select_dialog, null);
        ListAdapter localListAdapter;
        if (this.multiChoice) {
            if (this.cursor == null) {
                localListAdapter = new MultiChoiceArrayAdapter(this, this.context, R.layout.select_dialog_multichoice, R.id.text1,
                        this.items, localRecycleListView);
            } else {
                localListAdapter = new MultiChoiceCursorAdapter(this, this.context, this.cursor, false, localRecycleListView);
            }
        } else {
            int i;
            if (this.singleChoice) {
                i = R.layout.select_dialog_singlechoice;
            } else {
                i = R.layout.select_dialog_item;
            }
            if (this.cursor == null) {
                if (this.adapter != null) {
                    localListAdapter = this.adapter;
                } else {
                    localListAdapter = new ArrayAdapter(this.context, i, R.id.text1, this.items);
                }
            } else {
                // Maps labelColumn to the text1 view of each row.
                localListAdapter = new SimpleCursorAdapter(this.context, i, this.cursor, new String[]{this.labelColumn}, new int[]{R.id.text1});
            }
        }
        if (this.listInitializer != null) {
            this.listInitializer.onPrepareListView(localRecycleListView);
        }
        controller.listAdapter = localListAdapter;
        controller.checkedItem = this.checkedItem;
        if (this.itemClickListener != null) {
            // itemClickListener takes precedence; the multi-choice listener is installed only when
            // there is no item click listener.
            localRecycleListView.setOnItemClickListener(new DialogItemClickListener(this, controller));
        } else if (this.multiChoiceListener != null) {
            localRecycleListView.setOnItemClickListener(new MultiChoiceItemClickListener(this, localRecycleListView, controller));
        }
        if (this.itemSelectedListener != null) {
            localRecycleListView.setOnItemSelectedListener(this.itemSelectedListener);
        }
        if (this.singleChoice) {
            // 1 and 2 are ListView.CHOICE_MODE_SINGLE and CHOICE_MODE_MULTIPLE. Single choice wins
            // if both flags are set.
            localRecycleListView.setChoiceMode(1);
        } else if (this.multiChoice) {
            localRecycleListView.setChoiceMode(2);
        }
        localRecycleListView.recycleEnabled = this.recycleEnabled;
        // The list is handed to the controller only after it is fully configured.
        controller.listView = localRecycleListView;
    }

}
