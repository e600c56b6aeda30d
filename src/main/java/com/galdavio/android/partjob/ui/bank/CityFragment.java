/*
 * Middle step of the branch picker: it shows the cities of the province id passed as the "data"
 * extra, and a tap opens BankAddressFragment for that city's id. When that page returns RESULT_OK,
 * its Intent is passed unchanged to this page's caller and this page closes. This way one tap on a
 * branch closes the whole chain back to AddBankFragment. Loaded data arrives through taskCallBack
 * as a ListArea and goes into the adapter.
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
import com.galdavio.android.partjob.ui.adapter.ChildAreaAdapter;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class CityFragment extends BaseLoadingFragment implements AdapterView.OnItemClickListener, TaskCallBack {
    private PullToRefreshListView listView;
    private ChildAreaAdapter cityAdapter;

    @Override
    public void taskCallBack(Object data) {
        showCities((ListArea) data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.listview, null);
        initToolbarWithBack(root);
        toolbar.setTitle(R.string.select_bank_address);
        listView = (PullToRefreshListView) findView(root, R.id.listView);
        listView.setOnItemClickListener(this);
        // A missing extra gives -1, which is handed to the adapter as is.
        long provinceId = getActivity().getIntent().getLongExtra("data", -1L);
        cityAdapter = new ChildAreaAdapter(provinceId, listView);
        listView.setAdapter(cityAdapter);
        listView.setOnRefreshListener(cityAdapter);
        cityAdapter.onPullDownToRefresh();
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debugObject(this, "##############onItemClick#################");
        // Request code 3005 is the one onActivityResult below checks for; if the branch page is
        // cancelled, this city list stays open.
        SimpleActivity.startPageFromFragmentWithExtra(this, BankAddressFragment.class.getName(), 3005, "data", ((Area) cityAdapter.getItem(position)).getId());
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


    /**
     * Replaces the adapter's rows with the ListArea payload; taskCallBack calls it after casting
     * the data without a check.
     */
    public void showCities(ListArea listServerData) {

        cityAdapter.setData(listServerData.getData());

    }
}
