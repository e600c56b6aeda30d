/*
 * AlertDialog with a single sure button that shows a title and content and cannot be cancelled.
 * Views are bound in onCreate, so title and content are applied when the dialog is first shown.
 * The button dismisses the dialog unless a click listener was given. In that case the listener
 * alone handles the click, and the dialog stays open unless the listener dismisses it. show() then
 * sizes the window to the screen width minus a length20 margin on each side.
 */
package com.galdavio.android.partjob.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.util.ScreenUtil;

public class OneButtonDialog extends AlertDialog {
	private Context context;
	private String title;
	private String content;
	private View.OnClickListener clickListener;
	public OneButtonDialog(Context context, String title,
			String content,View.OnClickListener clickListener) {
		super(context,R.style.one_button_dialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.clickListener = clickListener;
	}
	
	public OneButtonDialog(Context context, String title,
			String content) {
		this(context, title, content, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_one_dialog);
		TextView sureView = (TextView) findViewById(R.id.sure_button);
		TextView titleView = (TextView) findViewById(R.id.title);
		TextView contentView = (TextView) findViewById(R.id.content);
		titleView.setText(title);
		contentView.setText(content);
		// Back presses and outside touches do not close the dialog, so the sure button is the only
		// way out.
		setCancelable(false);
		if (null == clickListener) {
			sureView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			sureView.setOnClickListener(clickListener);
		}
	}
	
	public void show(){
		super.show();
		// Window attributes are changed after super.show(), once the window is set up. Any
		// exception is swallowed, which leaves the default size.
		try{
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window w = getWindow();
			lp.copyFrom(w.getAttributes());

			float dialogMargin = CoreApplication.getAppContext().getResources().getDimension(R.dimen.length20);
			float screenWidth = ScreenUtil.getScreenWidth();
			// For example, a 1080-pixel screen with a 20-pixel length20 gives a width of 1040.
			lp.width = (int) (screenWidth - dialogMargin * 2);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			w.setAttributes(lp);
		}catch (Exception e){

		}
	}

}
