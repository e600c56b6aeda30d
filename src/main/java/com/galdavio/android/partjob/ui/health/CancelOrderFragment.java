/*
 * Lets the user pick a reason for cancelling the order passed in the host activity's intent under
 * "data", then submits it. Checking a radio option updates the shared content field. The free-text
 * option clears that field and shows an edit box, which onClick reads only in that case. An empty
 * reason is rejected with a toast. Otherwise a CancelOrderTask is sent through MsgService with a
 * progress dialog, and its result comes back through taskCallBack, which closes the activity with
 * RESULT_OK.
 */
package com.galdavio.android.partjob.ui.health;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.ui.order.CancelOrderTask;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.StringCheckUtil;
import com.velvivio.core.util.ToastUtil;

import org.apache.commons.lang.StringUtils;

public class CancelOrderFragment extends BaseLoadingFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TaskCallBack {

    /**
     * Order id and order type, copied from the intent's order in onCreateView and sent with the
     * cancel request.
     */
    private long id;

    private RadioGroup reasonRadioGroup;

    private EditText contentEditText;

    private RadioButton reasonOtherRadio;

    private Button submitButton;

    /**
     * Reason text to submit. It is null until an option is checked, and null again while the
     * free-text option is selected.
     */
    private String content;
    private String orderType;

    @Override
    public void taskCallBack(Object response) {
        // Assumes the task always delivers a ChildResponse; any other object makes this cast throw
        // ClassCastException.
        this.onCancelResult((ChildResponse) response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cancel_order_fragment, null);
        initToolbarWithBack(view);
        toolbar.setTitle(R.string.cancel_my_order);
        reasonRadioGroup = (RadioGroup) findView(view, R.id.radioGroup);
        reasonRadioGroup.setOnCheckedChangeListener(this);

        contentEditText = (EditText) view.findViewById(R.id.content);
        reasonOtherRadio = (RadioButton) view.findViewById(R.id.reason_other);

        submitButton = (Button) findView(view, R.id.submit);
        submitButton.setOnClickListener(this);
        // The intent must carry an Order under "data", because getId is called on it straight
        // away.
        Order order = (Order) getActivity().getIntent().getSerializableExtra("data");
        id = order.getId();
        orderType = order.getOrderType();
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.reason_other) {
            contentEditText.setVisibility(View.VISIBLE);
            // Clearing content stops the label of a previously checked preset reason from being
            // submitted; onClick fills it from the edit box instead.
            content = null;
        } else {
            contentEditText.setVisibility(View.GONE);
            // The label of the checked button becomes the reason, so a preset choice is ready to
            // submit without further input.
            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
            content = radioButton.getText().toString();
        }
    }

    @Override
    public void onClick(View v) {
        // If no option was ever checked, content is still null and the else branch shows the
        // toast. A checked preset option already left its label in content.
        if (reasonOtherRadio.isChecked()) {
            content = contentEditText.getText().toString();
            if (StringUtils.isEmpty(content)) {
                ToastUtil.showToast(this.getString(R.string.content_is_null));
                return;
            }
        } else {
            if (StringCheckUtil.isEmpty(content)) {
                ToastUtil.showToast(this.getString(R.string.content_is_null));
                return;
            }
        }

        ProgressDialogFactory progressDialogFactory = new ProgressDialogFactory();
        MessageItem current = new MessageItem(progressDialogFactory.createDialog(getActivity(), false));
        MsgService.sendMessage(current, new CancelOrderTask(id, orderType, content, this));
    }

    public void onCancelResult(ChildResponse response) {
        // The activity finishes with RESULT_OK without reading the response, so the caller sees
        // success whenever this callback runs.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
