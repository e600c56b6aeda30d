/*
 * Confirmation screen shown after a withdrawal. It displays the amount passed in the host
 * activity's intent and closes that activity with RESULT_OK when the user taps the button or
 * presses back.
 */
package com.galdavio.android.partjob.ui.identification;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.SpanUtil;

public class WithdrawSuccessFragment extends BaseLoadingFragment implements View.OnClickListener {
    private Button knowButton;
    private TextView withdrawMoneyText;
    private String withdrawMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widthdraw_success_fragment, null);
        setupToolbar(view, false);
        // The amount is read from the intent extra "data" and cast to String; if the extra is
        // missing, the concatenation below puts the text "null" in the message.
        withdrawMoney = (String) getActivity().getIntent().getSerializableExtra("data");
        knowButton = (Button) view.findViewById(R.id.konw_it);
        knowButton.setOnClickListener(this);
        withdrawMoneyText = (TextView) view.findViewById(R.id.withdraw_money);

        String confirmMessage = "提现金额 " + withdrawMoney + "元";
        // The whole message is styled by SpanUtil with the primary color and no click handler
        // passed.
        CharSequence successMessage = SpanUtil.makeClickableSpan(confirmMessage, R.color.colorPrimary, null);
        withdrawMoneyText.setText(successMessage);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.konw_it) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it ends the screen the same way as the button, with RESULT_OK and
        // then finish. Other keys go to the base fragment, whose answer is returned.
        boolean stopPropagation = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().setResult(Activity.RESULT_OK);
            Logger.errorObject(this, "########onKeyDown#######");
            getActivity().finish();
            stopPropagation = true;
        } else {
            stopPropagation = super.onKeyDown(keyCode, event);
        }
        return stopPropagation;
    }

    ConfirmCallback dialogCallback = new ConfirmCallback() {
        @Override
        public void confirm() {
        }

        @Override
        public void cancel() {
        }


    };
}
