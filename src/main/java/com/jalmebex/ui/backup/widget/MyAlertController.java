/*
 * Builds and lays out a custom alert dialog inside a given window. Callers store the title,
 * message, list, custom view, padding and button settings through the setters, then call
 * setupDialog once the window is available. setupDialog sizes the window, sets its gravity and
 * input-method flag, inflates my_alert_dialog and runs layoutPanels. layoutPanels fills the
 * content area first (message scroll view or list), then the buttons, then the title, then the
 * custom panel, side padding and list adapter. Most setters also push their value to an
 * already-found view, so they work before and after setup. Button presses go through one shared
 * click listener and per-button Message objects from a handler built on the dialog.
 */
package com.jalmebex.ui.backup.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.DensityUtils;

public class MyAlertController {
    /**
     * Dialog passed to the button handler at construction; adjustWindowHeight also reads it, and
     * only acts when it is a real Dialog.
     */
    final DialogInterface dialog;
    /**
     * Used for resources, dp conversion and, in adjustWindowHeight, as the Activity whose window
     * manager gives the screen height.
     */
    final Context context;
    /**
     * Window the layout is inflated into; setupDialog does its full sizing and inflation only when
     * this is non-null.
     */
    private final Window window;
    boolean cancelable = true;
    boolean closeOnBack = true;

    // Title & message
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence message;
    private View customTitle;
    private int gravity;
    private boolean titleSingleLine;
    private boolean logoTitle;

    // Content Panel: ListView
    ListAdapter listAdapter;
    private View customView;

    // Custom view padding
    private boolean customPaddingSet = false;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean zeroPadding;

    // Side padding for the custom view and content panel
    private boolean sidePadding;

    // Center padding and center split line
    private boolean centerPadding;

    // Buttons
    Handler handler;
    /**
     * Looked up by id in setupButtons, so these stay null until setupDialog has run; the setters
     * for button state check for null for that reason.
     */
    Button positiveButton, neutralButton, negativeButton;
    /**
     * Per-button messages, either passed to setButton or built there from a listener; null when
     * the button has neither.
     */
    Message positiveButtonMessage, neutralButtonMessage,
            negativeButtonMessage;
    /**
     * Empty or null text hides the matching button in setupButtons.
     */
    private CharSequence positiveButtonText, neutralButtonText,
            negativeButtonText;
    /**
     * Chooses between the normal and disabled text colour of the negative button; it only
     * recolours the button and does not disable clicks.
     */
    private boolean negativeButtonEnabled;
    private boolean positiveButtonWarning;

    boolean autoDismiss = true;

    // Interactions
    int checkedItem = -1;
    boolean parentTransparent = false;
    /**
     * One listener instance shared by all three buttons; setupButtons attaches it even to buttons
     * it hides.
     */
    View.OnClickListener buttonListener = new ButtonClickListener(this);
    int buttonPadding; // falls back to half of defaultPadding when not positive
    boolean useAltLayout = false; // use the scrollView2 / message2 layout for the message

    private View decorView;

    private HorizontalScrollView horizontalScrollView;
    ScrollView scrollView;
    private LinearLayout topPanel;
    private TextView messageView;
    ListView listView;
    private TextView titleView, subtitleView;
    private View logo1, logo2;

    /**
     * Read by adjustWindowHeight; while false that method does nothing.
     */
    public boolean adjustHeight = false;

    /**
     * Kept in dp and converted to pixels in layoutPanels only when sidePadding is set; setPadding2
     * replaces both values.
     */
    public int horizontalPadding = 18;// DP
    public int verticalPadding = 16;// DP

    /**
     * 6dp in pixels, computed once from the application context; for example at density 2 this is
     * 12 px, so the default button padding is 6 px.
     */
    private final int defaultPadding = DensityUtils.dpToPx(QuickApp.getInstance().getApplicationContext(), 6);


    /**
     * Only stores references and creates the button handler; no view exists until setupDialog
     * runs.
     */
    public MyAlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        dialog = di;
        this.window = window;
        handler = new DialogButtonHandler(di);
    }

    /**
     * Depth-first search that returns true as soon as the view itself or any descendant reports
     * onCheckIsTextEditor; for example a LinearLayout holding a TextView and an EditText returns
     * true at the EditText.
     */
    static boolean containsEditText(View parent) {
        if (parent.onCheckIsTextEditor()) {
            return true;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            int count = vg.getChildCount();
            for (int i = count - 1; i >= 0; --i) {
                if (containsEditText(vg.getChildAt(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Call once, after the content settings are made, because layoutPanels reads the stored fields
     * and setters such as setCustomView and setButton do not update the views afterwards.
     */
    public void setupDialog() {
        if (window != null) {
            // Android requires window features to be requested before content is set, so this must
            // stay ahead of setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            decorView = window.getDecorView();

            // Without a text editor in the custom view the window is marked alt-focusable, which
            // keeps the soft keyboard from showing for the dialog; a view with an EditText skips
            // this so typing still works.
            if (customView == null || !containsEditText(customView)) {
                window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }

            window.setContentView(R.layout.my_alert_dialog);

            DisplayMetrics dm = new DisplayMetrics();
            // Raw pixel size and density of the default display drive the width choice below.
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int winw = dm.widthPixels;
            int winh = dm.heightPixels;

            WindowManager.LayoutParams win_params = window.getAttributes();

            // Screens larger than 240x320 px get a fixed 315dp width, for example 315 * 2.0 = 630
            // px at density 2; smaller screens use the full screen width.
            if (winw > 240 && winh > 320) {
                win_params.width = (int) (315 * density);
            } else {
                win_params.width = winw;
            }

            // Gravity stays 0 unless setGravity was called before this method.
            win_params.gravity = gravity;

            win_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(win_params);
            window.setBackgroundDrawableResource(R.drawable.trans_piece);
        } else {
            decorView.setBackgroundResource(R.drawable.float_my_alert_bg);
        }
        layoutPanels();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Stores the title for setupTitlePanel and also updates the view once it exists; an empty
     * title at setup time hides the whole top panel.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The view receives the inverse of the stored flag, both here and in setupTitlePanel, so the
     * two paths agree.
     */
    public void setTitleSingleLine(boolean titleSingleLine) {
        this.titleSingleLine = titleSingleLine;
        if (titleView != null) {
            titleView.setSingleLine(!titleSingleLine);
        }
    }

    public void setCustomTitle(View customTitle) {
        this.customTitle = customTitle;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Shows the subtitle view whenever it exists, even when the new text is empty.
     */
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        if (subtitleView != null) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }
    }

    /**
     * True shows the two logo views with the title background and hides the text title and
     * subtitle; false reverses all of this. Views not yet found are skipped, and setupTitlePanel
     * reapplies the stored flag once they are.
     */
    public void setLogoTitle(boolean logoTitle) {
        this.logoTitle = logoTitle;
        if (logoTitle) {
            if (topPanel != null) {
                topPanel.setBackgroundResource(R.drawable.dialog_title_bg);
            }
            if (titleView != null)
                titleView.setVisibility(View.GONE);
            if (subtitleView != null)
                subtitleView.setVisibility(View.GONE);
            if (logo1 != null)
                logo1.setVisibility(View.VISIBLE);
            if (logo2 != null)
                logo2.setVisibility(View.VISIBLE);
        } else {
            if (topPanel != null) {
                // noinspection deprecation
                topPanel.setBackgroundDrawable(null);
            }
            if (titleView != null)
                titleView.setVisibility(View.VISIBLE);
            if (subtitleView != null)
                subtitleView.setVisibility(View.VISIBLE);
            if (logo1 != null)
                logo1.setVisibility(View.GONE);
            if (logo2 != null)
                logo2.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any padding stored by setCustomViewWithPadding, so the custom panel keeps its layout
     * padding unless zeroPadding or sidePadding apply.
     */
    public void setCustomView(View view) {
        customView = view;
        customPaddingSet = false;
    }

    public void setZeroPadding(boolean zeroPadding) {
        this.zeroPadding = zeroPadding;
    }

    public void setSidePadding(boolean isSidePadding) {
        sidePadding = isSidePadding;
    }

    public void setCenterPadding(boolean isCenterPadding) {
        centerPadding = isCenterPadding;
    }

    /**
     * Stored for setupButtons and applied immediately when the negative button already exists.
     */
    public void setNegativeButtonEnabled(boolean enabled) {
        negativeButtonEnabled = enabled;
        if (negativeButton != null) {
            int colorRes = negativeButtonEnabled ? R.color.dialog_text_normal
                    : R.color.dialog_text_disable;
            negativeButton.setTextColor(context.getResources().getColor(
                    colorRes));
        }
    }

    /**
     * Selects the warning background for the positive button; setupButtons and styleSingleButton
     * both read this flag.
     */
    public void setPositiveButtonWarning(boolean warning) {
        positiveButtonWarning = warning;
        if (positiveButton != null) {
            int bgRes = positiveButtonWarning ? R.drawable.dialog_right_button_warning_bg
                    : R.drawable.dialog_right_button_bg;
            positiveButton.setBackgroundResource(bgRes);
        }
    }

    /**
     * This padding is applied after zeroPadding in layoutPanels, so it wins over it, but
     * sidePadding is applied later still and overrides it.
     */
    public void setCustomViewWithPadding(View view, int paddingLeft, int paddingTop,
            int paddingRight, int paddingBottom) {
        customView = view;
        customPaddingSet = true;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    /**
     * Values are in dp and only take effect when sidePadding is true.
     */
    public void setPadding2(int padding, int topBottomPadding) {
        horizontalPadding = padding;
        verticalPadding = topBottomPadding;
    }

    /**
     * whichButton must be one of the three DialogInterface button constants; any other value
     * throws. With no message but a listener, a message is built with the button id as what and
     * the listener as obj.
     */
    public void setButton(int whichButton, CharSequence text,
            DialogInterface.OnClickListener listener, Message msg) {

        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

        case DialogInterface.BUTTON_POSITIVE:
            positiveButtonText = text;
            positiveButtonMessage = msg;
            break;

        case DialogInterface.BUTTON_NEGATIVE:
            negativeButtonText = text;
            negativeButtonMessage = msg;
            break;

        case DialogInterface.BUTTON_NEUTRAL:
            neutralButtonText = text;
            neutralButtonMessage = msg;
            break;

        default:
            throw new IllegalArgumentException("Button does not exist");
        }
    }


    /**
     * Accepted and ignored.
     */
    public void setDefaultFlag(boolean isDefault) {
        // Do nothing
    }

    /**
     * Lets the owner forward arrow and page keys to the message scroll view; returns false before
     * setupDialog has found it.
     */
    public boolean scrollOnKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean scrollOnKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Caps the dialog height at 60% of the display height, for example 1920 px gives 1920 * 6 / 10
     * = 1152 px. The cap and the dialog window are sent as arg1 and obj to a DialogLayoutHandler,
     * which receives this controller.
     */
    public void adjustWindowHeight() {
        if (adjustHeight && context instanceof Activity) {
            WindowManager wm = ((Activity) context).getWindowManager();
            // noinspection deprecation
            Display display = wm == null ? null : wm.getDefaultDisplay();
            // noinspection deprecation
            int windowHeight = display == null ? 0 : display.getHeight();
            if (windowHeight > 0 && dialog != null && dialog instanceof Dialog) {
                final Window window = ((Dialog) dialog).getWindow();
                final int maxHeight = windowHeight * 6 / 10;
                Handler dh = new DialogLayoutHandler(this);
                dh.sendMessage(dh.obtainMessage(0, maxHeight, 0, window));
            }
        }
    }

    /**
     * Order matters: the content panel is set up before the custom panel so its visibility can be
     * checked below. Side padding runs after the custom view padding and overrides it.
     */
    private void layoutPanels() {
        LinearLayout contentPanel = decorView.findViewById(R.id.contentPanel);
        setupScrollView(contentPanel);

        setupButtons();

        // hasTitle is false only when neither a custom title nor a text title exists; it decides
        // whether the split line above the custom panel shows.
        boolean hasTitle = setupTitlePanel();

        if (customView != null) {
            FrameLayout customPanel = decorView.findViewById(R.id.customPanel);
            customPanel.setVisibility(View.VISIBLE);

            if (hasTitle) {
                decorView.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.VISIBLE);
            } else {
                decorView.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
            if (parentTransparent) {
                decorView.findViewById(R.id.parentPanel).setBackgroundColor(
                        decorView.getContext().getResources().getColor(android.R.color.transparent));
            }
            LinearLayout custom_view = decorView.findViewById(R.id.custom_view);

            if (zeroPadding) {
                custom_view.setPadding(0, 0, 0, 0);
            }
            LayoutParams lp = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            // addView fails for a view that already has a parent, so a custom view left over from
            // an earlier layout pass is detached first; only this container is checked.
            if (customView.getParent() == custom_view) {
                custom_view.removeView(customView);
            }
            custom_view.addView(customView, lp);
            if (customPaddingSet) {
                custom_view.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }

            // With a list in the content panel, the custom panel gets weight 0, leaving the list
            // its weight-1 share of the height.
            if (listView != null) {
                LinearLayout.LayoutParams customParams = (LayoutParams) customPanel
                        .getLayoutParams();
                customParams.weight = 0.0f;
            }
        } else {
            decorView.findViewById(R.id.customPanel).setVisibility(View.GONE);
            // When setupScrollView hid the content panel and there is no custom view, nothing sits
            // between title and buttons, so the split line is hidden.
            if (decorView.findViewById(R.id.contentPanel).getVisibility() == View.GONE) {
                decorView.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
        }

        // For example 18dp and 16dp at density 2 give 36 px sides and 32 px vertical. With
        // centerPadding both panels get vertical padding on top and bottom and the split line is
        // shown; otherwise only the bottom is padded and the line is hidden.
        if (sidePadding) {
            int padding = DensityUtils.dpToPx(context, this.horizontalPadding);
            int padding_vertical = DensityUtils.dpToPx(context, this.verticalPadding);
            decorView.findViewById(R.id.custom_view).setPadding(padding, 0,
                    padding, padding_vertical);
            decorView.findViewById(R.id.contentPanel).setPadding(padding, 0,
                    padding, padding_vertical);
            if (centerPadding) {
                decorView.findViewById(R.id.custom_view).setPadding(padding, padding_vertical, padding,
                        padding_vertical);
                decorView.findViewById(R.id.contentPanel).setPadding(padding,
                        padding_vertical, padding, padding_vertical);
                decorView.findViewById(R.id.centerPanel_dotted_split_line_color).setPadding(padding, 0, padding, 0);
                decorView.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.VISIBLE);
            } else {
                decorView.findViewById(R.id.custom_view).setPadding(
                        padding, 0, padding, padding_vertical);
                decorView.findViewById(R.id.contentPanel).setPadding(
                        padding, 0, padding, padding_vertical);
                decorView.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
        }

        // The adapter is attached only after the list view has been moved into place by
        // setupScrollView.
        if (listView != null && listAdapter != null) {
            listView.setAdapter(listAdapter);
            if (this.checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }

    /**
     * Returns false only in the branch that hides both the title template and the top panel. A
     * custom title is added to the top panel in place of the template and counts as a title.
     */
    private boolean setupTitlePanel() {
        topPanel = decorView.findViewById(R.id.topPanel);
        boolean hasTitle = true;
        View oldStyle = null;

        if (customTitle != null) {
            // Add the custom title view directly to the topPanel layout
            LayoutParams lp = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            topPanel.addView(customTitle, lp);
            decorView.findViewById(R.id.title_template).setVisibility(View.GONE);
        } else {
            // If the alert has a title set, display it otherwise hide the
            // title panel
            boolean hasTextTitle = !TextUtils.isEmpty(title);
            if (hasTextTitle) {
                // Display the title in the title template
                titleView = decorView.findViewById(R.id.alertTitle);
                TextPaint textPaint = titleView.getPaint();
                textPaint.setFakeBoldText(true);
                titleView.setText(title);
                titleView.setSingleLine(!titleSingleLine);

                if (!TextUtils.isEmpty(subtitle)) {
                    subtitleView = decorView.findViewById(R.id.alertTitle2);
                    subtitleView.setVisibility(View.VISIBLE);
                    TextPaint textPaint2 = subtitleView.getPaint();
                    textPaint2.setFakeBoldText(true);
                    subtitleView.setText(subtitle);
                }

                logo1 = decorView.findViewById(R.id.logo1);
                logo2 = decorView.findViewById(R.id.logo2);
                // Reapplies the stored logo flag now that the title, subtitle and logo views are
                // known; setLogoTitle could not reach them earlier.
                setLogoTitle(logoTitle);
            } else {
                // Hide the title template
                oldStyle = decorView.findViewById(R.id.title_template);
                oldStyle.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            }
        }

        return hasTitle;
    }

    /**
     * parentPanel is the content panel passed in by layoutPanels. useAltLayout picks scrollView2
     * with message2 inside a HorizontalScrollView, otherwise scrollView with message; the other
     * scroll view is hidden.
     */
    private void setupScrollView(LinearLayout parentPanel) {
        if (useAltLayout) {
            decorView.findViewById(R.id.scrollView).setVisibility(View.GONE);
            decorView.findViewById(R.id.scrollView2).setVisibility(View.VISIBLE);
        } else {
            decorView.findViewById(R.id.scrollView2).setVisibility(View.GONE);
            decorView.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        }

        scrollView = decorView.findViewById(
                        useAltLayout ? R.id.scrollView2 : R.id.scrollView);
        scrollView.setFocusable(false);
        ViewTreeObserver vto2 = scrollView.getViewTreeObserver();
        // A new DialogHeightListener is attached on every call and receives this controller.
        vto2.addOnGlobalLayoutListener(new DialogHeightListener(this));

        // 二代layout的message放在HorizontalScrollView里面
        horizontalScrollView = decorView.findViewById(R.id.horizontalScrollView);
        horizontalScrollView.setFocusable(false);

        messageView = decorView.findViewById(
                        useAltLayout ? R.id.message2 : R.id.message);
        if (messageView != null) {
            // With a message, the text is set and the background of the container that holds it is
            // cleared.
            if (message != null) {
                messageView.setText(message);

                if (useAltLayout) {
                    // noinspection deprecation
                    decorView.findViewById(R.id.horizontalScrollView)
                            .setBackgroundDrawable(null);
                } else {
                    // noinspection deprecation
                    decorView.findViewById(R.id.scrollView).setBackgroundDrawable(null);
                }
            } else {
                // Without a message the text view is removed from its container; in the alternate
                // layout the horizontal scroll view is removed from the scroll view as well.
                messageView.setVisibility(View.GONE);
                if (useAltLayout) {
                    horizontalScrollView.removeView(messageView);
                    scrollView.removeView(horizontalScrollView);
                } else {
                    scrollView.removeView(messageView);
                }
                if (listView != null) {
                    // list 使用 scrollview 的背景，并替换 scrollview 放入 parentPanel
                    if (useAltLayout) {
                        // noinspection deprecation
                        listView.setBackgroundDrawable(horizontalScrollView.getBackground());
                    } else {
                        // noinspection deprecation
                        listView.setBackgroundDrawable(scrollView.getBackground());
                    }
                    // The list takes the scroll view's background, replaces the scroll view in the
                    // content panel, and the content panel gets height 0 with weight 1 so it fills
                    // the space left.
                    parentPanel.removeView(decorView.findViewById(
                                    !useAltLayout ? R.id.scrollView : R.id.scrollView2));
                    parentPanel.addView(listView, new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    parentPanel.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                } else {
                    // 如果没有message也没有listview，则隐藏整个centerpanel
                    parentPanel.setVisibility(View.GONE);
                    // At this point the custom panel still has its layout-file visibility, since
                    // layoutPanels sets it later and repeats this check.
                    if (decorView.findViewById(R.id.customPanel).getVisibility() == View.GONE) {
                        decorView.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Each shown button sets one bit in whichButtons: positive 1, negative 2, neutral 4. Exactly
     * one bit set means a single button, which is stretched by styleSingleButton. The return value
     * is false only when no button is shown; layoutPanels does not use it.
     */
    private boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;

        // A non-positive buttonPadding falls back to half of defaultPadding.
        int padding = buttonPadding <= 0 ? defaultPadding / 2 : buttonPadding;

        positiveButton = decorView.findViewById(R.id.button1);
        positiveButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveButtonText);
            positiveButton.setVisibility(View.VISIBLE);
            TextPaint textPaint = positiveButton.getPaint();
            textPaint.setFakeBoldText(true);

            // 恢复原始样式
            int bgRes = positiveButtonWarning ? R.drawable.dialog_right_button_warning_bg
                    : R.drawable.dialog_right_button_bg;
            positiveButton.setBackgroundResource(bgRes);
            // Same margins are given to each visible button, with -3 on top and bottom.
            DensityUtils.setMargins(positiveButton, padding, -3, padding, -3);

            whichButtons |= BIT_BUTTON_POSITIVE;
        }

        // The split line next to a button is hidden together with the button when its text is
        // empty.
        negativeButton = decorView.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setVisibility(View.GONE);
            decorView.findViewById(R.id.btn2_solid_split_line).setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeButtonText);
            negativeButton.setVisibility(View.VISIBLE);
            TextPaint textPaint = negativeButton.getPaint();
            textPaint.setFakeBoldText(true);

            // 若左按钮存在，其文字颜色为左按钮是否可操作的颜色。
            int colorRes = negativeButtonEnabled ? R.color.dialog_text_normal
                    : R.color.dialog_text_disable;
            negativeButton.setTextColor(context.getResources().getColor(colorRes));
            DensityUtils.setMargins(negativeButton, padding, -3, padding, -3);
            whichButtons |= BIT_BUTTON_NEGATIVE;
        }

        neutralButton = decorView.findViewById(R.id.button3);
        neutralButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(neutralButtonText)) {
            neutralButton.setVisibility(View.GONE);
            decorView.findViewById(R.id.btn3_solid_split_line).setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralButtonText);
            neutralButton.setVisibility(View.VISIBLE);
            TextPaint textPaint = neutralButton.getPaint();
            textPaint.setFakeBoldText(true);
            DensityUtils.setMargins(neutralButton, padding, -3, padding, -3);
            whichButtons |= BIT_BUTTON_NEUTRAL;
        }

        // Only an exact single-bit value matches; for example positive plus negative gives 3 and
        // keeps the side-by-side layout.
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            styleSingleButton(positiveButton);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            styleSingleButton(negativeButton);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            styleSingleButton(neutralButton);
        }

        // Side padding is padding plus 1dp and bottom padding is padding plus 3dp; with the 6 px
        // default at density 2 that is 8 px sides, 6 px top and 12 px bottom.
        View buttonPanel = decorView.findViewById(R.id.buttonPanel);
        buttonPanel.setPadding(padding + DensityUtils.dpToPx(context, 1),
                padding, padding + DensityUtils.dpToPx(context, 1), padding + DensityUtils.dpToPx(context, 3));
        if (whichButtons == 0) {
            buttonPanel.setVisibility(View.GONE);
            decorView.findViewById(R.id.bottom_solid_split_line).setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * Makes the only visible button fill the panel width, centred. The positive button keeps its
     * normal or warning background, the negative gets the left-button background, the neutral
     * keeps its own. Both split lines are hidden since no neighbour remains.
     */
    private void styleSingleButton(Button button) {
        LayoutParams lp = (LayoutParams) button.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        button.setLayoutParams(lp);

        if (button == positiveButton) {
            button.setBackgroundResource(positiveButtonWarning ?
                            R.drawable.dialog_right_button_warning_bg : R.drawable.dialog_right_button_bg);
        } else if (button == negativeButton) {
            button.setBackgroundResource(R.drawable.dialog_left_button_bg);
        }

        decorView.findViewById(R.id.btn2_solid_split_line).setVisibility(View.GONE);
        decorView.findViewById(R.id.btn3_solid_split_line).setVisibility(View.GONE);
    }


    /**
     * The list of a list dialog (layout select_dialog). recycleEnabled is copied from the dialog
     * params and kept for the list.
     */
    public static class RecycleListView extends ListView {
        boolean recycleEnabled = true;

        /**
         * The (Context, AttributeSet) constructor is the one layout inflation calls when the list
         * is declared in XML.
         */
        public RecycleListView(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
