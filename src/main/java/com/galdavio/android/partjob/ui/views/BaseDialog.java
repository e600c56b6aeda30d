package com.galdavio.android.partjob.ui.views;

import android.app.Dialog;
import android.content.Context;

/**
 * Holds title and content for subclasses; context is only passed to Dialog.
 */
public class BaseDialog extends Dialog {
	protected Context context;
	protected String title;
	protected String content;

	public BaseDialog(Context context, String title, String content) {
		super(context);
		this.title = title;
		this.content = content;
	}
}
