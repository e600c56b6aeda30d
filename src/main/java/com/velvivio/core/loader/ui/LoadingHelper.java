/*
 * A Task that shows a loading dialog on connect and dismisses it on release or when the host
 * activity is destroyed. It registers itself as the destroy listener of a CoreActivity reached
 * from the context. The flags control whether the back key can cancel the dialog and whether
 * closing it finishes the activity.
 */
package com.velvivio.core.loader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.velvivio.core.CoreActivity;
import com.velvivio.core.R;
import com.velvivio.core.listener.DestroyListener;
import com.velvivio.core.loader.Task;
import com.velvivio.core.util.ActivityHelper;
import com.velvivio.core.util.ActivityStateChecker;
import com.velvivio.core.view.LoadingDialog;

public class LoadingHelper implements DialogInterface.OnDismissListener,DestroyListener,Task{
    protected Context context;
    protected LoadingDialog dialog;

    private CoreActivity activity;
    // 标志位：1 关闭时结束Activity，4 禁止返回键取消
    private int flags;

    public LoadingHelper(Context context) {
        this(context,0);
    }

    public LoadingHelper(Context ctx,int flags){
        this.context=ctx;
        this.flags=flags;
        // Only hosts that are a CoreActivity get the destroy callback; with other contexts the
        // dialog is only closed by release or by the user.
        if (ActivityHelper.findActivity(ctx) instanceof CoreActivity){
            activity = (CoreActivity) ActivityHelper.findActivity(ctx);
            activity.setActivityDestroyListener(this);
        }

    }

    @Override
    public void connect() {
        // The dialog is created once and reused by later connect calls; the listener and cancel
        // settings are applied on every call.
        if (dialog==null){
            dialog=new LoadingDialog(context, R.style.dialog, R.string.loading);
            dialog.setLayoutId(R.layout.dialog_loading);
        }
        dialog.setOnDismissListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(hasFlag(4)?false:true);

        // A dialog that is already showing is not shown a second time.
        if (!dialog.isShowing())
            dialog.show();
    }



    /**
     * Flags are tested as bits: 5 gives true for both 1 and 4, and 0 gives false for any flag.
     */
    protected boolean hasFlag(int flag){
        return flags!=0&&(flags&flag)==flag;
    }


    @Override
    public void release() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        // With flag 1 the context must be an Activity. The isFinishing check keeps this path and
        // onDismiss from finishing it twice.
        if (hasFlag(1)&&!ActivityStateChecker.isFinishing(context)){
            ((Activity)context).finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Flag 1 finishes the host activity however the dialog went, back key included.
        if (hasFlag(1)&&!ActivityStateChecker.isFinishing(context)){
                ((Activity)context).finish();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the dialog when the host activity is destroyed, and also runs the flag 1 finish.
        dismissDialog();
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }


}
