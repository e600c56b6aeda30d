/*
 * Base dialog that passes its context to Dialog and keeps the context, title and content in
 * protected fields, where subclasses build their views from them.
 */
package com.galdavio.android.partjob.ui.views;

import android.app.Dialog;
import android.content.Context;

/**
 * Holds context, title and content for subclasses.
 */
public class BaseDialog extends Dialog {
	protected Context context;
	protected String title;
	protected String content;

	public BaseDialog(Context context, String title, String content) {
		super(context);
		this.context = context;
		this.title = title;
		this.content = content;
	}
}
