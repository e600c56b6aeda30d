/*
 * Lets the user bind a bank card or edit one already bound: it shows the verified name, a bank
 * picker, a branch picker and a card-number field, and on save sends either an update task or an
 * add task through MsgService. The bank picker (request code 3005) and the
 * province-to-city-to-branch chain (request code 3006) each return a BranchBank to
 * onActivityResult. That result replaces branchBank and bankId, and it clears the card number when
 * the bank changes. The chosen bank id is also kept in CacheManager: onClick reads it back and
 * onDestroy clears it. When a task calls back, the edited BranchBank is handed to the caller as
 * the activity result.
 */
package com.galdavio.android.partjob.ui.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.BranchBank;
import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.ui.task.bank.BankAddTask;
import com.galdavio.android.partjob.ui.task.bank.BankInfoUpdateTask;
import com.galdavio.android.partjob.ui.views.MipmapResolver;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.SpanUtil;
import com.velvivio.core.util.ToastUtil;

import org.apache.commons.lang.StringUtils;

public class AddBankFragment extends BaseLoadingFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TaskCallBack {
    private RelativeLayout bankSelectLayout;
    private EditText bankCardNumberEdit;
    private TextView bankNameView;
    private TextView branchBankView;
    private TextView identificationNameView;
    private Button saveButton;
    private RelativeLayout bankAddressSelect;
    /**
     * Branch currently chosen, either passed in as the activity's "data" extra or returned by a
     * picker; it stays null until one of these happens, and returnResult writes the final values
     * into it.
     */
    private BranchBank branchBank;
    private String bankId;
    /**
     * Bank id the typed card number belongs to; it starts at "-1" so that it compares unequal to
     * the first real bank picked, and each later change of bank clears the number field.
     */
    private String previousBankId = "-1";
    /**
     * Set only when a BranchBank arrived with the launching intent; it makes save send an update
     * task instead of an add task.
     */
    private boolean hasExistingBank;

    /**
     * Invoked by both the add and the update task; the data is cast to ChildResponse without a
     * check and passed straight to returnResult.
     */
    @Override
    public void taskCallBack(Object data) {
        ChildResponse response = (ChildResponse) data;
        returnResult(response);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate((R.layout.add_bank), null);
        initToolbarWithBack(root);
        toolbar.setTitle(R.string.add_bank);
        bankAddressSelect = findView(root, R.id.bank_address_select);
        bankAddressSelect.setOnClickListener(this);
        saveButton = findView(root, R.id.save);
        // Expects a cached Identification; its name is shown with the verified suffix, coloured
        // colorPrimaryDark.
        Identification identification = CacheManager.getInstance().getIdentification();
        identificationNameView = findView(root, R.id.identification_name);
        identificationNameView.setText(SpanUtil.makeClickableSpan("用户姓名：" + identification.getName() + " (已认证)", R.color.colorPrimaryDark, null));
        saveButton.setOnClickListener(this);
        bankSelectLayout = findView(root, R.id.bank_select);
        bankSelectLayout.setOnClickListener(this);
        bankCardNumberEdit = findView(root, R.id.bank_card_number);
        branchBankView = findView(root, R.id.branch_bank);
        bankNameView = findView(root, R.id.bank_name);

        // Edit mode is chosen by whether the launching intent carries a serialized BranchBank
        // under "data".
        branchBank = (BranchBank) getActivity().getIntent().getSerializableExtra("data");
        if (branchBank != null) {
            bankId = branchBank.getBankId();
            previousBankId = branchBank.getBankId();
            Logger.errorObject(this, "subbranchId:" + branchBank.getSubbranchId());
            hasExistingBank = true;
            bankNameView.setText(branchBank.getBankName());
            bankNameView.setCompoundDrawablesWithIntrinsicBounds(MipmapResolver.getMipmapId(bankId), 0, 0, 0);

            branchBankView.setText("开户支行：" + branchBank.getName());
            // Caches the bank id so that the save handler, which reads CacheManager, sees the bank
            // that is shown.
            CacheManager.getInstance().setBankId(bankId);
            bankCardNumberEdit.setText(branchBank.getBankCardNo());
            // The cursor moves to the end of the prefilled number only when the number has 21
            // characters or fewer.
            if (branchBank.getBankCardNo().length() <= 21) {
                bankCardNumberEdit.setSelection(branchBank.getBankCardNo().length());
            }
        } else {
            // Add mode: the prompts stay until the pickers return a bank and a branch.
            bankNameView.setText("请选择");
            branchBankView.setText("开户支行：请选择");
        }

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debugObject(this, "##############onItemClick#################");

    }

    /**
     * Handles results from the two pickers started in onClick; any result other than RESULT_OK,
     * such as the user backing out, leaves every field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3005) {
                // Bank picker result: the branch label goes back to the prompt, and the bank's
                // icon and cached id are updated to the new bank.
                branchBank = (BranchBank) data.getSerializableExtra("data");
                bankNameView.setText(branchBank.getBankName());
                branchBankView.setText("开户支行：请选择");
                bankId = branchBank.getBankId();
                Logger.debugObject(this, "bankId:" + bankId);
                // Example: while editing a card of bank "A", picking "B" clears the number and
                // sets previousBankId to "B"; picking "B" again afterwards keeps whatever was
                // typed since.
                if (!previousBankId.equals(bankId)) {
                    bankCardNumberEdit.setText("");
                    previousBankId = bankId;
                }
                bankNameView.setCompoundDrawablesWithIntrinsicBounds(MipmapResolver.getMipmapId(bankId), 0, 0, 0);
                CacheManager.getInstance().setBankId(bankId);
                Logger.debugObject(this, "id:" + branchBank.getBankId() + " name:" + branchBank.getBankName());
            } else if (requestCode == 3006) {
                // Branch chain result: the branch tapped in BankAddressFragment, passed back
                // through CityFragment and ProvinceFragment; its bank id replaces the one from the
                // bank picker.
                branchBank = (BranchBank) data.getSerializableExtra("data");
                bankId = branchBank.getBankId();
                if (!previousBankId.equals(bankId)) {
                    bankCardNumberEdit.setText("");
                    previousBankId = bankId;
                }
                bankNameView.setCompoundDrawablesWithIntrinsicBounds(MipmapResolver.getMipmapId(bankId), 0, 0, 0);
                branchBankView.setText("开户支行：" + branchBank.getName());
            }
        }

    }

    /**
     * Dispatches the three clickable views; the branch chain starts only once a bank id is set,
     * either from the intent or from the bank picker.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bank_address_select) {
            if (StringUtils.isEmpty(bankId)) {
                ToastUtil.showToast(getString(R.string.select_bank_first));
            } else {
                SimpleActivity.startPageFromFragment(this, ProvinceFragment.class.getName(), 3006);
            }
        } else if (v.getId() == R.id.save) {
            // Checks run in order: a branch whose subbranch id is non-zero, a non-empty number,
            // then a number of at least 16 characters. The first check that fails shows a toast,
            // and no task is sent.
            if (branchBank == null || branchBank.getSubbranchId() == 0L) {
                ToastUtil.showToast(getString(R.string.bank_branch_empty));
            } else if (StringUtils.isEmpty(bankCardNumberEdit.getText().toString())) {
                ToastUtil.showToast(getString(R.string.bank_number_empty));
            } else if (bankCardNumberEdit.getText().toString().length() < 16) {
                ToastUtil.showToast("银行卡号输入有误！");
            } else {
                // The cached id wins, and the branch's own bank id is the fallback when the cache
                // holds null.
                String bankId = CacheManager.getInstance().getBankId();
                if (bankId == null) {
                    bankId = branchBank.getBankId();
                }
                // Edit mode sends the card id from CacheManager, the bank id resolved above, the
                // subbranch id and the number. Add mode sends the cached bank id, the branch's
                // getId() value instead of its subbranch id, and the number.
                if (hasExistingBank) {
                    MsgService.sendMessage(new MessageItem(), new BankInfoUpdateTask(CacheManager.getInstance().getBankCardId(), bankId, branchBank.getSubbranchId(), bankCardNumberEdit.getText().toString(), this));
                } else {
                    // An empty resolved bank id blocks the add request with a toast.
                    if (StringUtils.isEmpty(bankId)) {
                        ToastUtil.showToast(getString(R.string.bank__empty));
                    } else {
                        MsgService.sendMessage(new MessageItem(), new BankAddTask(CacheManager.getInstance().getBankId(), branchBank.getId(), bankCardNumberEdit.getText().toString(), this));
                    }


                }

            }
        } else if (v.getId() == R.id.bank_select) {
            SimpleActivity.startPageFromFragment(this, BankSelectFragment.class.getName(), 3005);
        }

    }

    /**
     * Ignores the response content: it copies the shown bank name and the typed number into
     * branchBank and returns it as RESULT_OK before closing the page. branchBank is non-null here,
     * because save sends a task only after that check passes.
     */
    public void returnResult(ChildResponse response) {
        Intent intent = new Intent();
        branchBank.setBankName(bankNameView.getText().toString());
        branchBank.setBankCardNo(bankCardNumberEdit.getText().toString());
        intent.putExtra("data", branchBank);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached bank id so that a later visit does not start with this page's bank.
        CacheManager.getInstance().setBankId(null);
    }
}
