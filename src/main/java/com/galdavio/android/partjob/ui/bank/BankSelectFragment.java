/*
 * Bank picker: it loads the bank list into a pull-to-refresh list when created, and a tap returns
 * that bank as the "data" extra with RESULT_OK and closes the page. The adapter is also the
 * refresh listener, so pulling down reloads through the same adapter that ran the first load.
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
import com.galdavio.android.partjob.ui.adapter.BankAdapter;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;

public class BankSelectFragment extends BaseLoadingFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView listView;
    private BankAdapter bankAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.listview, null);
        initToolbarWithBack(root);
        toolbar.setTitle(R.string.bank_select);
        // Two titles are set in a row; the toolbar shows this second one.
        toolbar.setTitle(R.string.select_bank_address);
        listView = (PullToRefreshListView) findView(root, R.id.listView);
        listView.setOnItemClickListener(this);
        bankAdapter = new BankAdapter(listView);
        listView.setAdapter(bankAdapter);
        listView.setOnRefreshListener(bankAdapter);
        bankAdapter.onPullDownToRefresh();
        return root;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The item is cast to Serializable for the Intent; AddBankFragment reads it as a
        // BranchBank under request code 3005.
        intent.putExtra("data", (Serializable) bankAdapter.getItem(position));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    @Override
    public void onClick(View v) {


    }
}
