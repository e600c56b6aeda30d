/*
 * Lists service types as checkboxes and keeps each check state on its ServiceType item, so the
 * state survives row reuse. getView tags the checkbox with its position and attaches the listener
 * before setting the box from the item. onCheckedChanged reads the tag back and writes the new
 * state into that item.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.ServiceType;
import com.velvivio.core.adapter.BaseListAdapter;
import com.velvivio.core.manager.Logger;

import java.util.List;

public class ServiceTypeAdapter extends BaseListAdapter<ServiceType> implements CompoundButton.OnCheckedChangeListener {


    private LayoutInflater inflater;//布局装载器对象


    public ServiceTypeAdapter(Context context, List<ServiceType> data) {
        setData(data);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; an existing row view is reused as it is.
            convertView = inflater.inflate(R.layout.service_type_item, null);
        }

        ServiceType added = getItem(position);

        TextView serviceName = (TextView) convertView.findViewById(R.id.service_name);

        serviceName.setText(added.getValue());
        CheckBox serviceType = (CheckBox) convertView.findViewById(R.id.service_check);
        // the position is read back in onCheckedChanged
        serviceType.setTag(Integer.parseInt(position + ""));
        // The listener is attached before setChecked, so on a reused row any change this fires
        // only writes the item's own value back to the item at the new position.
        serviceType.setOnCheckedChangeListener(this);
        if (added.isChecked()) {
            serviceType.setChecked(true);
        } else {
            serviceType.setChecked(false);
        }
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ServiceType item = (ServiceType) getItem((Integer) buttonView.getTag());
        if (isChecked) {
            item.setChecked(true);
            // Only checking is logged, and it goes through the error log.
            Logger.errorObject(this, "key:" + item.getKey() + "  checked:" + isChecked);
        } else {
            item.setChecked(false);
        }

    }
}
