/*
 * Starts service on one order, optionally attaching the device's current location to the request.
 * On success it notifies the caller, can refresh the first cached order-list task, and shows a
 * confirmation toast. When a location is needed, doRequest asks for it on the UI thread, starts a
 * timer thread, and blocks on lock until the location callback or the timer calls wakeWaiter; only
 * then is the request posted with locationParams as JSON text. lock is the monitor shared by the
 * waiting request thread, the timer thread and the location callback.
 */
package com.galdavio.android.partjob.ui.order;

import com.baidu.location.BDLocation;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.StartServiceRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.ThreadUtil;
import com.velvivio.core.location.LocationService;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.util.location.LocationCallback;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StartServiceTask implements AsyncHandler {

    private Object lock = new Object();

    private JSONObject locationParams = new JSONObject();

    /**
     * False unless the five-argument constructor sets it, so the four-argument form never waits
     * for a location.
     */
    private boolean needLocation = false;

    private long id;

    private TaskCallBack<ChildResponse> callback;

    /**
     * When true, a successful start also triggers a pull-down refresh on the first cached
     * MyOrderListTask.
     */
    private boolean resumeTasks;

    private String orderType;

    public StartServiceTask(long id, String orderType, TaskCallBack<ChildResponse> callback, boolean resumeTasks) {
        this.id = id;
        this.callback = callback;
        this.resumeTasks = resumeTasks;
        this.orderType = orderType;
    }

    public StartServiceTask(long id, String orderType, boolean needLocation, TaskCallBack<ChildResponse> callback, boolean resumeTasks) {
        this.id = id;
        this.callback = callback;
        this.resumeTasks = resumeTasks;
        this.orderType = orderType;
        this.needLocation = needLocation;
    }

    public ChildResponse doRequest() throws InterruptedException {
        if (needLocation) {
            fetchLocation();

            // wakes the waiting request after 5 s if no location arrives
            new Thread() {
                @Override
                public void run() {
                    Logger.errorObject(this, "###########111111111111111########");
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not the location has already arrived; a notify with no
                    // thread waiting has no effect.
                    wakeWaiter();
                }

            }.start();

            synchronized (lock) {
                // Blocks the thread running perform. The wait ends with locationParams filled if
                // an address arrived in time, or empty after about 5 s. An interrupt during the
                // wait propagates out of perform as InterruptedException.
                lock.wait();
            }
        }

        // With no location stored, locationParams.toString() yields "{}", so the server gets an
        // empty object; otherwise the text carries the three keys put in fetchLocation.
        StartServiceRequest request = new StartServiceRequest(id, locationParams.toString(), orderType);
        ChildResponse result = new NetClient().doPost(request);
        return result;
    }

    /**
     * notify must run while holding lock's monitor, otherwise Java throws
     * IllegalMonitorStateException.
     */
    private void wakeWaiter() {
        synchronized (lock) {
            try {
                lock.notify();
            } catch (Exception e) {

            }
        }
    }

    private void fetchLocation() {
        ThreadUtil.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new LocationService is created on each call and started with the callback
                // below.
                LocationService locationService = new LocationService(CoreApplication.getAppContext());
                locationService.startLocation(0, true, new LocationCallback(locationService) {
                    @Override
                    public void onLocationReceived(BDLocation location) {
                        // Location fields are stored only when location.getAddrStr() is non-empty, but the
                        // waiter is woken either way.
                        if (!StringUtils.isEmpty(location.getAddrStr())) {
                            try {
                                locationParams.put("locationAddress", location.getAddrStr());
                                locationParams.put("latitude", location.getLatitude());
                                locationParams.put("longitude", location.getLongitude());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.errorObject(this, "###########22222222222###################");
                        wakeWaiter();
                    }
                });
            }
        });
    }

    public void handleResponse(ChildResponse result) {
        if (ClientResponseValidate.isSuccess(result)) {
            callback.taskCallBack(result);
            if (resumeTasks) {
                // Only the first cached task is refreshed, and a failure there is logged without
                // stopping the toast.
                List<MyOrderListTask> tasks = CacheManager.getInstance().getTasks();
                if (tasks.size() > 0) {
                    try {
                        tasks.get(0).onPullDownToRefresh();
                    } catch (Exception e) {
                        Logger.errorObject(this, "error: " + e.getMessage());
                    }
                }
            }
            // Shown only on success, after the callback and any list refresh.
            ToastUtil.showToast(CoreApplication.getAppContext().getString(R.string.you_can_service_now));
        } else {
            ClientResponseValidate.validate(result);
        }
    }

    @Override
    public Object perform() throws InterruptedException {
        return doRequest();
    }

    @Override
    public void onResult(Object result) {
        handleResponse((ChildResponse) result);
    }

}
