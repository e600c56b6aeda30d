/*
 * Gives LoadingHelper a core LoadingDialog styled with R.style.dialog, then calls super.connect().
 * A layoutResId of 0 falls back to progress_dialog_loading; any other value becomes the dialog's
 * layout.
 */
package com.galdavio.android.partjob.ui.views;

import android.content.Context;

import com.galdavio.android.partjob.R;
import com.velvivio.core.loader.ui.LoadingHelper;

public class LoadingDialog extends LoadingHelper{
	
	private int layoutResId;
	
	public LoadingDialog(Context context,int layoutResId) {
		super(context);
		this.layoutResId = layoutResId;
	}

	@Override
	public void connect() {

		dialog = new com.velvivio.core.view.LoadingDialog(context,
				R.style.dialog);
		if (layoutResId != 0)
		{
			dialog.setLayoutId(layoutResId);
		}
		else
		{
			dialog.setLayoutId(R.layout.progress_dialog_loading);
		}
		
		super.connect();
	}
}
