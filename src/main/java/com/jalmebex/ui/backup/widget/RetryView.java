/*
 * Retry panel that inflates an icon, a tips text and a retry button, and calls the registered
 * SimpleCallback when the button is tapped. The tips text can be set from a string or a resource
 * id, and with no callback set a tap does nothing.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

public class RetryView extends FrameLayout implements View.OnClickListener{
	private View rootView;
	private View iconLayout;
	private TextView tipsText;
	private Button retryButton;


	private SimpleCallback retryCallback;
	public RetryView(Context context) {
		super(context);
		initView();
	}

	public RetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RetryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Inflating with this as root returns this view, so the lookups below search its own
		// children.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.photostrim_tag_retry_view_layout, this);
		iconLayout = rootView.findViewById(R.id.layout_retry_icon);
		tipsText = (TextView) rootView.findViewById(R.id.tv_retry_tips);
		retryButton = (Button) rootView.findViewById(R.id.btn_retry);

		retryButton.setOnClickListener(this);
	}


	public void setTipsText(String tipsText) {
		// The field is assigned in initView during construction, so this setter can be used right
		// after the view is created.
		this.tipsText.setText(tipsText);
	}
	
	public void setTipsText(int res) {
		this.tipsText.setText(res);
	}
	
	@Override
	public void onClick(View v) {
		// Only the retry button is registered with this listener; other ids fall through to
		// default.
		switch (v.getId()) {
		case R.id.btn_retry:
			if (retryCallback != null) {
				retryCallback.onFire();
			}
			break;

		default:
			break;
		}
	}

	public void setOnRetryButtonClickListener(SimpleCallback callback) {
		retryCallback = callback;
	}

}
