/*
 * Shows one row per order: the service time line, the nurse's name line and the free-text service
 * detail. Rows are inflated only when no reused view is given.
 */
package com.galdavio.android.partjob.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.TimeType;
import com.velvivio.core.adapter.BaseListAdapter;
import com.velvivio.core.util.SpanUtil;
import com.velvivio.core.util.TimeUtil;

import org.apache.commons.lang.StringUtils;

public class ServiceDetailAdapter extends BaseListAdapter<Order>{
	
	private LayoutInflater inflater;
	private Context context;
	
	public ServiceDetailAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = inflater.inflate(R.layout.service_detail_item, null);
		}
		
		Order order = getItem(position);
		
		String serviceTimeStr = "";
		
		// Without a time type, the time line ends after the formatted start day and a space.
		if(!StringUtils.isEmpty(order.getTimeType())){
			serviceTimeStr = TimeType.valueOf( order.getTimeType()).getValue();
		}

		TextView timeView = (TextView) convertView.findViewById(R.id.service_time);
		TextView nurseName = (TextView) convertView.findViewById(R.id.nurse_name);
		TextView serviceBrief = (TextView) convertView.findViewById(R.id.service_brief);
		
		// The line is label + separator resource + formatted start day + space + time type, passed
		// to SpanUtil with black and the full-width colon.
		timeView.setText(SpanUtil.makeClickableSpanAt( context.getString(R.string.service_time) +
				context.getString(R.string.semi) +
				TimeUtil.formatDayOrTime(order.getStartTime()/1000L) +
				" " + serviceTimeStr, R.color.black, "：", null));
		
		nurseName.setText(SpanUtil.makeClickableSpanAt( context.getString(R.string.nurse_name) +
				context.getString(R.string.semi) +
				order.getNurseName(), R.color.black, "：", null));
		// An empty or null detail clears the text, so a reused row does not keep an earlier
		// order's detail.
		if(StringUtils.isEmpty(order.getServiceDetail())){
			serviceBrief.setText("");
		}else{
			serviceBrief.setText("" + order.getServiceDetail());
		}

		return convertView;
	}

}
