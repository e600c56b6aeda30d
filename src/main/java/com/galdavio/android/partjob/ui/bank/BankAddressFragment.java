/*
 * Last step of the branch picker: it lists bank branches for the city id passed as the "data"
 * extra and returns the tapped branch to its caller as RESULT_OK. The adapter is built from the
 * city id and the list view and starts its first load at once. When the task callback fires,
 * showBranches feeds the BranchBankList into the adapter.
 */
package com.galdavio.android.partjob.ui.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.BranchBankList;
import com.galdavio.android.partjob.ui.adapter.BranchBankAdapter;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;

public class BankAddressFragment extends BaseLoadingFragment implements AdapterView.OnItemClickListener, TaskCallBack {
    private PullToRefreshListView listView;
    private BranchBankAdapter branchAdapter;

    @Override
    public void taskCallBack(Object data) {
        showBranches((BranchBankList) data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.listview, null);
        initToolbarWithBack(root);
        toolbar.setTitle(R.string.select_bank_address);
        listView = (PullToRefreshListView) findView(root, R.id.listView);
        listView.setOnItemClickListener(this);
        // A missing extra gives -1, which is passed to the adapter unchanged.
        long cityId = getActivity().getIntent().getLongExtra("data", -1L);
        branchAdapter = new BranchBankAdapter(cityId, null, listView);
        listView.setAdapter(branchAdapter);
        branchAdapter.onPullDownToRefresh();
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debugObject(this, "##############onItemClick#################");
        Intent intent = new Intent();
        // The adapter item is cast to Serializable so it can travel in the Intent; AddBankFragment
        // reads it back as a BranchBank.
        intent.putExtra("data", (Serializable) branchAdapter.getItem(position));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Passes any RESULT_OK with request code 3005 upward unchanged and closes, the same relay used
     * by the province and city pages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3005) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }

    }


    /**
     * Replaces the adapter's rows with the list payload; taskCallBack calls it after an unchecked
     * cast of the callback data.
     */
    public void showBranches(BranchBankList listServerData) {

        branchAdapter.setData(listServerData.getData());

    }
}
