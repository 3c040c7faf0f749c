/*
 * Base for the share dialogs, applying one fixed style. Subclasses call inflateLayout from their
 * constructors, which sets the content view and then runs initViews, bindViews and onContextReady
 * in that order. The default initViews wires the close button to DialogCloseListener, so
 * subclasses that override it with nothing must wire their own.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

public class BaseDialog extends Dialog implements DialogInterface,
		View.OnClickListener {
	/**
	 * The context as passed in, which subclasses cast to Activity; Dialog.getContext() would
	 * return a themed wrapper.
	 */
	protected Context context;

	protected TextView fromUserView;
	protected String userHint = "";

	public BaseDialog(Context context) {
		super(context, R.style.cmcm_cloud_share_aty_enter_code_dialog);
		this.context = context;
	}

	protected void inflateLayout(int resId) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(resId, null);
		addContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(contentView);
		// These hooks run during the subclass constructor, so subclass fields assigned after
		// inflateLayout are still unset when they run.
		initViews();
		bindViews();
		onContextReady(context);
	}

	@Override
	public void show() {
		super.show();
	}

	protected void initViews() {
		fromUserView = (TextView) findViewById(R.id.from_user);
		findViewById(R.id.closeBtn)
				.setOnClickListener(new DialogCloseListener(this));
	}

	protected void bindViews() {
	}

	protected void onContextReady(Context context) {

	}

	@Override
	public void onClick(View v) {
	}

}
