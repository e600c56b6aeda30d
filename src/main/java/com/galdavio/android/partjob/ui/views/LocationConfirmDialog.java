/*
 * Dialog that looks up the device location on request and, on agree, passes the stored address and
 * coordinates to an InputConfirmListener as a JSON string. Tapping code_button starts a
 * LocationService request, and its callback fills locationInfo and the address text. Agree
 * forwards only when a non-empty address is stored; otherwise it shows a toast. Refuse dismisses
 * and cancels. Dismissal cancels the static timer if one is set.
 */
package com.galdavio.android.partjob.ui.views;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.callback.InputConfirmListener;
import com.velvivio.core.location.LocationService;
import com.velvivio.core.util.location.LocationCallback;
import com.velvivio.core.util.ToastUtil;

import java.util.Timer;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationConfirmDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private InputConfirmListener listener;
    private TextView addressText;
    private JSONObject locationInfo;
    /**
     * Because this field is static, every instance shares one timer, and onDismiss cancels it.
     */
    protected static Timer timer = null;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agree_complete) {
            try {
                // getString throws JSONException when the key is missing, and the catch below only
                // prints it.
                if (null != locationInfo && !StringUtils.isEmpty(locationInfo.getString("locationAddress")))
                    listener.confirm(locationInfo.toString());
                else
                    ToastUtil.showToast(context.getString(R.string.click_register_not));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (v.getId() == R.id.refuse_complete) {
            // Only refuse dismisses here; after agree the dialog stays open unless the listener
            // closes it.
            dismiss();
            listener.cancel();
        }else if (v.getId() == R.id.code_button){
            final LocationService locationService = new LocationService(context);
            locationService.startLocation(0L,true, new LocationCallback(locationService) {
                @Override
                public void onLocationReceived(BDLocation location) {
                    // An empty address keeps any earlier locationInfo and only shows the failure
                    // toast.
                    if (StringUtils.isEmpty(location.getAddrStr())){
                        ToastUtil.showToast(context.getString(R.string.click_register_failed));
                    }else {
                        // A new object replaces any earlier one, so a new fix overwrites the
                        // address and coordinates instead of merging them.
                        locationInfo = new JSONObject();
                        try {
                            locationInfo.put("locationAddress", location.getAddrStr());
                            locationInfo.put("latitude", location.getLatitude());
                            locationInfo.put("longitude", location.getLongitude());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addressText.setText("" + location.getAddrStr());
                        LocationService.describeLocation(location);
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any exception from cancel is ignored, so the dismissal completes.
        if (timer != null)
            try {
                timer.cancel();
            } catch (Exception e) {
            }
    }

    protected LocationConfirmDialog() {
        super(null, null, null);
    }

}
