/*
 * First step of the branch picker, started by AddBankFragment with request code 3006: it lists
 * provinces, and a tap opens CityFragment with the province id as the "data" extra. A RESULT_OK
 * coming back under 3005 carries the branch chosen further down the chain. That Intent becomes
 * this page's result before it finishes, so AddBankFragment receives it under 3006. Province data
 * reaches the adapter through taskCallBack.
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
import com.galdavio.android.partjob.entity.Area;
import com.galdavio.android.partjob.entity.ListArea;
import com.galdavio.android.partjob.ui.adapter.AreaAdapter;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class ProvinceFragment extends BaseLoadingFragment implements AdapterView.OnItemClickListener, TaskCallBack {
    private PullToRefreshListView listView;
    private AreaAdapter provinceAdapter;

    @Override
    public void taskCallBack(Object data) {
        showProvinces((ListArea) data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.listview, null);
        initToolbarWithBack(root);
        toolbar.setTitle(R.string.select_bank_address);
        listView = (PullToRefreshListView) findView(root, R.id.listView);
        listView.setOnItemClickListener(this);
        provinceAdapter = new AreaAdapter(listView);
        listView.setAdapter(provinceAdapter);
        listView.setOnRefreshListener(provinceAdapter);
        provinceAdapter.onPullDownToRefresh();
        return root;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debugObject(this, "##############onItemClick#################");
        // Uses the same 3005 code that onActivityResult checks; a cancelled city page leaves this
        // list open for another choice.
        SimpleActivity.startPageFromFragmentWithExtra(this, CityFragment.class.getName(), 3005, "data", ((Area) provinceAdapter.getItem(position)).getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3005) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }

    }


    public void showProvinces(ListArea listServerData) {

        // Replaces the adapter's rows with the ListArea payload delivered through taskCallBack.
        provinceAdapter.setData(listServerData.getData());

    }
}
