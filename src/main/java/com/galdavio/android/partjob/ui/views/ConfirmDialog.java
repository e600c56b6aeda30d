/*
 * Builds a two-button confirm dialog from the complete_dialog layout. The title and content views
 * are hidden when their strings are empty, and the input row is always hidden. The four-argument
 * constructor chains to the five-argument one, which inflates and binds every view. The
 * six-argument constructor then relabels the two buttons. Either button dismisses the dialog and
 * then calls confirm() or cancel() on the callback.
 */
package com.galdavio.android.partjob.ui.views;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.velvivio.core.view.ViewUtils;

import org.apache.commons.lang.StringUtils;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    
	private TextView contentView;
	private TextView agreeButton;
	private TextView refuseButton;
	private ConfirmCallback listener;
	private TextView inputView;


	public ConfirmDialog(Context context, String title, String content, 
			String sure,String cancel, ConfirmCallback callback) {
		this(context, title, content, callback);
		agreeButton.setText(sure);
		refuseButton.setText(cancel);
	}

	public ConfirmDialog(Context context, String title, String content,
			ConfirmCallback callback) {
		this(context, title, content, callback, null);
	}

	public ConfirmDialog(Context context, String title, String content,
			ConfirmCallback callback, String buttonText) {
		super(context, title, content);

		// Android throws if a window feature is requested after content is set, so this must come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.listener = callback;
		this.setTitle(title);
		setContentView(R.layout.complete_dialog);
		
		TextView titleView = (TextView) findViewById(R.id.dialog_title);
		if (StringUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		inputView = (TextView) findViewById(R.id.input);
		View inputParent = ViewUtils.getParentView(inputView);
		// Hiding the input view's parent, not just the field, removes the whole input row from the
		// layout.
		inputParent.setVisibility(View.GONE);
		agreeButton = (TextView) findViewById(R.id.agree_complete);
		refuseButton = (TextView) findViewById(R.id.refuse_complete);
		agreeButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		contentView = (TextView) findViewById(R.id.dialog_content);
		if (!StringUtils.isEmpty(content)) {
			// The content is parsed as HTML, so markup in the string is rendered, not shown as
			// text.
			contentView.setText(Html.fromHtml(content));
		} else {
			contentView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		// The dialog is dismissed before the callback runs, so a callback that opens another
		// dialog finds this one already gone.
		dismiss();
		if (v.getId() == R.id.agree_complete) {
			listener.confirm();
		} else if (v.getId() == R.id.refuse_complete) {
			listener.cancel();
		}
	}

	public void setContentVisibility(int visible) {
		contentView.setVisibility(visible);
	}

}
